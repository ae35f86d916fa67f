package com.telterio.road.ontariocams;

import android.view.MotionEvent;

/**
 * Gesture receiver that does nothing by default. A swipe up shows the panel and a swipe down
 * hides it.
 */
class GestureAdapter implements GestureActions {

    void showPanel() {}

    void hidePanel() {}

    @Override
    public void onSwipeUp() {
        showPanel();
    }

    @Override
    public void onSwipeLeft() {}

    @Override
    public void onSwipeDown() {
        hidePanel();
    }

    @Override
    public void onSwipeRight() {}

    @Override
    public void onSingleTap() {}

    @Override
    public void onDoubleTap() {}

    @Override
    public void onLongPress() {}

    @Override
    public void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {}

    @Override
    public void onTouchDown() {}
}
