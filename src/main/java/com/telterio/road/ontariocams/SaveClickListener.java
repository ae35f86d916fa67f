/*
 * Handles the save button by calling gestureHandler.cancelHide before asking the activity to
 * saveImage.
 */
package com.telterio.road.ontariocams;

import android.view.View;

class SaveClickListener implements View.OnClickListener {
    final MainActivity activity;

    SaveClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.gestureHandler.cancelHide();
        activity.saveImage();
    }
}
