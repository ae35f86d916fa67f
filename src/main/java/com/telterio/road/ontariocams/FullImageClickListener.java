/*
 * A click listener that asks the main activity it holds to open the full image; every click does
 * the same.
 */
package com.telterio.road.ontariocams;

import android.view.View;

class FullImageClickListener implements View.OnClickListener {
    final MainActivity activity;

    FullImageClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Opens the full image on click.
        activity.openFullImage();
    }
}
