package com.telterio.road.ontariocams;

import android.graphics.Bitmap;
import android.widget.ImageSwitcher;

/**
 * Shows the main picture and keeps the way it arrives: state 1 a chosen camera, 2 the next one
 * east, 3 the previous one west. Owns the timer that refreshes the picture.
 */
class StateController {
    int state = 0;
    private final MainActivity activity;
    final RefreshTimer refreshTimer;

    StateController(MainActivity activity) {
        this.activity = activity;
        refreshTimer = new RefreshTimer(activity);
    }

    /** Sets the state and the switcher's animations for it: east slides in from the right. */
    void switchState(ImageSwitcher switcher, int newState) {
        state = newState;
        if (newState == 2) {
            switcher.setInAnimation(activity, R.anim.slide_in_right);
            switcher.setOutAnimation(activity, R.anim.slide_out_left);
        } else if (newState == 3) {
            switcher.setInAnimation(activity, android.R.anim.slide_in_left);
            switcher.setOutAnimation(activity, android.R.anim.slide_out_right);
        } else {
            switcher.setInAnimation(activity, android.R.anim.fade_in);
            switcher.setOutAnimation(activity, android.R.anim.fade_out);
        }
    }

    void setState(int newState) {
        switchState(activity.views.imageSwitcher, newState);
    }

    /** Auto-play steps: the animations are set only when the direction changes. */
    void setNavState(int newState) {
        if (state != newState) {
            setState(newState);
        }
    }

    /** A camera picked on the map. */
    void selectCam(int camId) {
        setNavState(1);
    }

    void showImage(Bitmap bitmap) {
        activity.views.imageSwitcher.setImageBitmap(bitmap);
        refreshTimer.start();
    }

    void showState(int drawable) {
        activity.views.imageSwitcher.setImageResource(drawable);
        refreshTimer.start();
    }

    void start(long delay) {
        refreshTimer.startAfter(delay);
    }

    void stop() {
        refreshTimer.stop();
    }
}
