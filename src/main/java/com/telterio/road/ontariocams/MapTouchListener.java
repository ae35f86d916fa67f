/*
 * Forwards every touch on its view to the activity's panelGestures detector, so the view's own
 * touch handling never runs.
 */
package com.telterio.road.ontariocams;

import android.view.MotionEvent;
import android.view.View;

class MapTouchListener implements View.OnTouchListener {
    final MainActivity activity;

    MapTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        activity.panelGestures.onTouchEvent(event);
        // Always consume the event.
        return true;
    }
}
