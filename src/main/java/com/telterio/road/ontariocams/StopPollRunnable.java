/*
 * AutoPanTask posts this to the UI thread to stop auto-panning, which cancels the timer and resets
 * the play icon.
 */
package com.telterio.road.ontariocams;

class StopPollRunnable implements Runnable {

    final MarkerMapController.AutoPanTask task;

    StopPollRunnable(MarkerMapController.AutoPanTask task){
        this.task = task;
    }

    @Override
    public void run() {
        task.controller.stopPolling();
    }
}
