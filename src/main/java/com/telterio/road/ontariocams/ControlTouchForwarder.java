/*
 * Sends every touch on its view to the activity's stateGestures detector, reached through the
 * NavAnimListener's SlideController.
 */
package com.telterio.road.ontariocams;

import android.view.MotionEvent;
import android.view.View;

class ControlTouchForwarder implements View.OnTouchListener {

    final NavAnimListener slide;

    ControlTouchForwarder(NavAnimListener slide){
        this.slide = slide;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        slide.holder.activity.stateGestures.onTouchEvent(event);
        // Returning true consumes the event, so the views under the cover layer do not also
        // receive it.
        return true;
    }
}
