/*
 * A click listener that toggles auto play on the main activity it holds; every click calls the
 * same toggle.
 */
package com.telterio.road.ontariocams;

import android.view.View;

class AutoPlayClickListener implements View.OnClickListener {
    final MainActivity activity;

    AutoPlayClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Each click switches auto play.
        activity.toggleAutoPlay();
    }
}
