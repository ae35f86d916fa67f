/*
 * Owns at most one repeating refresh Timer. startAfter schedules a RefreshTask only when no timer
 * exists, repeating every 66000 ms (60000 plus a tenth of it). Both stop and RefreshTask cancel
 * and clear the timer, which lets a later start create a new one.
 */
package com.telterio.road.ontariocams;

import java.util.Timer;

class RefreshTimer {
    Timer timer;
    MainActivity activity;

    RefreshTimer(MainActivity activity) {
        this.activity = activity;
    }

    void start() {
        startAfter(60 * 1000 + 60 * 1000 / 10);
    }

    void startAfter(long delay) {
        if (timer == null) {
            timer = new Timer();
            RefreshTask task = new RefreshTask(this);
            timer.schedule(task, delay, 60 * 1000 + 60 * 1000 / 10);
        }
    }

    void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
