/*
 * The gestures it declares come as four swipe directions, single and double tap, long press,
 * scroll with its two events and distances, and touch down.
 */
package com.telterio.road.ontariocams;

import android.view.MotionEvent;

/**
 * Receiver of the gestures that GestureHandler dispatches.
 */
interface GestureActions {
    void onSwipeUp();

    void onSwipeLeft();

    void onSwipeDown();

    void onSwipeRight();

    void onSingleTap();

    void onDoubleTap();

    void onLongPress();

    void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

    void onTouchDown();
}
