/*
 * Runs on the UI thread for each auto-pan step. It sets nav state 2 when moving to the east
 * neighbour (reverse) and 3 when moving west, marks the target camera, and selects it with doReset
 * false so the zoom is kept.
 */
package com.telterio.road.ontariocams;

// Shows the next camera while auto-panning.
class ShowPollRunnable implements Runnable {

    final MarkerMapController.AutoPanTask task;

    ShowPollRunnable(MarkerMapController.AutoPanTask task){
        this.task = task;
    }

    @Override
    public void run(){
        task.controller.activity.stateController.setNavState(task.reverse ? 2 : 3);

        task.controller.activity.markCamera(task.targetCam.id);
        task.controller.selectCam(task.targetCam.id, false, false);
    }
}
