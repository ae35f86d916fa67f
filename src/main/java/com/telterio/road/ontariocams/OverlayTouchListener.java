package com.telterio.road.ontariocams;

import android.view.MotionEvent;
import android.view.View;

class OverlayTouchListener implements View.OnTouchListener {
    final MainActivity activity;

    OverlayTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touches on this view go to imageGestures. The view's own touch handling never runs.
        activity.imageGestures.onTouchEvent(event);
        // Always consume the event.
        return true;
    }
}
