/*
 * Fires on the timer's own thread, so it posts an AutoHideRunnable to the activity's UI thread and
 * then cancels hideTimer so it does not fire again.
 */
package com.telterio.road.ontariocams;

import java.util.TimerTask;

class AutoHideTask extends TimerTask {

    final MainActivity.ImageGestureListener owner;

    AutoHideTask(MainActivity.ImageGestureListener owner){
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.runOnUiThread(new AutoHideRunnable(this));
        owner.hideTimer.cancel();
    }
}
