/*
 * Reloads the current camera's image on each tick of the owner's Timer thread. It skips the tick
 * when no camera is set. It cancels and clears the owner's timer once the activity is not resumed
 * or more than 30 minutes have passed since lastUpdate. Otherwise it evicts the cached image and
 * requests a high-priority download handled by RefreshImageCallback.
 */
package com.telterio.road.ontariocams;

import java.util.Date;
import java.util.TimerTask;

class RefreshTask extends TimerTask {
    final RefreshTimer owner;

    RefreshTask(RefreshTimer owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.activity.currentCam == null) {
            return;
        } else if (!owner.activity.resumed) {
            owner.timer.cancel();
            owner.timer = null;

            return;
        } else if (new Date().getTime() - owner.activity.lastUpdate.getTime() > 30 * 60 * 1000) {
            owner.timer.cancel();
            owner.timer = null;

            return;
        }

        owner.activity.camRegistry.remove(owner.activity.currentCam.id);
        owner.activity.loader.fetchBitmapWithPriority(owner.activity.views.imageSwitcher.getId(),
                owner.activity.currentCam.id, owner.activity.currentCam.camUrl,
                new RefreshImageCallback(this), owner.activity, TaskQueue.HIGH_PRIORITY);
    }
}
