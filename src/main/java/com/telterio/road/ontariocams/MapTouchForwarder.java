/*
 * Sends every touch on its view to the activity's panelGestures detector and consumes it;
 * NavAnimListener attaches it to the content view when the sliding panel closes.
 */
package com.telterio.road.ontariocams;

import android.view.MotionEvent;
import android.view.View;

class MapTouchForwarder implements View.OnTouchListener {

    final NavAnimListener slide;

    MapTouchForwarder(NavAnimListener slide){
        this.slide = slide;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        slide.holder.activity.panelGestures.onTouchEvent(event);
        return true;
    }
}
