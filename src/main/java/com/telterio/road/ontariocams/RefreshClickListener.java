package com.telterio.road.ontariocams;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final MainActivity activity;

    RefreshClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Clears the gesture state before saving the image.
        activity.gestureHandler.cancelHide();
        activity.saveImage();
    }
}
