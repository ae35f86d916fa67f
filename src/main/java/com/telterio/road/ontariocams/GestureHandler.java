/*
 * Turns GestureDetector events into calls on a GestureActions listener, filtered by the event type
 * numbers given at construction. Each detector callback maps to a fixed type number, flings are
 * first classified into one of four directions by their angle, and dispatchGesture forwards a type
 * only if it appears in eventTypes. Every callback except onLongPress returns true, so the
 * detector treats these events as consumed even when the listener does not handle them.
 */
package com.telterio.road.ontariocams;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Common gesture handling facility.
 *
 */
class GestureHandler extends GestureDetector.SimpleOnGestureListener {

    GestureActions listener;
    int[] eventTypes;

    /** Maps a fling to 1 (up), 2 (left), 3 (down), 4 (right) or 0 (none). */
    private static int directionOf(float startX, float startY, float endX, float endY) {
        // Y is taken as startY - endY because screen Y grows downward, which gives a math-style
        // angle from -180 to 180 degrees; a move from (0,100) to (0,0) gives atan2(100, 0) = 90,
        // which is up (1), and a move straight right gives 0, which is right (4).
        double angle = Math.toDegrees(Math.atan2(startY - endY, endX - startX));
        int swipeType;
        if (angle > 45 && angle <= 135) {
            swipeType = 1;
        } else if ((angle >= 135 && angle <= 180) || (angle < -135 && angle >= -180)) {
            swipeType = 2;
        } else if (angle < -45 && angle >= -135) {
            swipeType = 3;
        } else if (angle >= -45 && angle <= 45) {
            swipeType = 4;
        } else {
            // A NaN angle fails every comparison and gets 0, which matches no case in
            // dispatchGesture, so nothing is sent.
            swipeType = 0;
        }

        return swipeType;
    }

    GestureHandler(int[] eventTypes, GestureActions listener) {
        this.eventTypes = eventTypes;
        this.listener = listener;
    }

    /** Dispatches an event type if it is one of the handled events. */
    private static void dispatchGesture(int eventType, int[] events, GestureActions aListener) {
        dispatchGesture(eventType, events, aListener, null, null, 0f, 0f);
    }

    /**
     * Dispatch with motion info for scrolling. Event types: 1-4 swipe up/left/down/right,
     * 5 single tap, 6 double tap, 7 long press, 8 scroll, 9 down.
     */
    private static void dispatchGesture(int eventType, int[] events,
                                            GestureActions aListener,
                                            MotionEvent motion1, MotionEvent motion2,
                                            float distanceX, float distanceY) {
        boolean matched = false;
        // An empty events array dispatches nothing, and duplicates do no harm because the scan
        // stops at the first match.
        for (int e : events) {
            if (e == eventType) {
                matched = true;
                break;
            }
        }
        if (matched) {
            switch (eventType) {
                case 1:
                    aListener.onSwipeUp();
                    break;
                case 2:
                    aListener.onSwipeLeft();
                    break;
                case 3:
                    aListener.onSwipeDown();
                    break;
                case 4:
                    aListener.onSwipeRight();
                    break;
                case 5:
                    aListener.onSingleTap();
                    break;
                case 6:
                    aListener.onDoubleTap();
                    break;
                case 7:
                    aListener.onLongPress();
                    break;
                case 8:
                    aListener.onScroll(motion1, motion2,
                            distanceX, distanceY);
                    break;
                case 9:
                    aListener.onTouchDown();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        dispatchGesture(6, eventTypes, listener);
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        dispatchGesture(9, eventTypes, listener);
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // e1 is the down event that began the fling and e2 the last one; the velocities are
        // ignored, so the direction depends only on the start and end points.
        int swipeType = directionOf(e1.getX(), e1.getY(), e2.getX(), e2.getY());
        dispatchGesture(swipeType, eventTypes, listener);
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        dispatchGesture(7, eventTypes, listener);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        // Only scroll passes the motion events and distances on; the other types go through the
        // short overload, which passes nulls and zeros.
        dispatchGesture(8, eventTypes, listener, e1, e2,
                distanceX, distanceY);
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // The confirmed single tap arrives only after the detector has ruled out a double tap, so
        // a double tap does not also dispatch 5.
        dispatchGesture(5, eventTypes, listener);
        return true;
    }
}
