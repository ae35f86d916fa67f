/*
 * Calls animateBar(false) on the gesture listener that owns the task, after AutoHideTask posts it
 * to the UI thread.
 */
package com.telterio.road.ontariocams;

class AutoHideRunnable implements Runnable {

    final AutoHideTask task;

    AutoHideRunnable(AutoHideTask task){
        this.task = task;
    }

    @Override
    public void run() {
        task.owner.animateBar(false);
    }
}
