/*
 * Applies a timer-driven refresh. A non-null bitmap replaces the switcher's current image and is
 * cached again through putFresh, but only if the camera shown is still the one that was requested.
 * An unavailable result is ignored and the old image stays.
 */
package com.telterio.road.ontariocams;

import android.graphics.Bitmap;

import java.util.Date;

class RefreshImageCallback extends CameraImageTask.ImageLoadCallback {
    final RefreshTask task;

    RefreshImageCallback(RefreshTask task) {
        this.task = task;
    }

    @Override
    void onUnavailable(int fragmentId, int camId) {
    }

    @Override
    void onLoaded(int fragmentId, int camId, Bitmap bitmap, Date expireTime) {
        if (bitmap != null && camId == task.owner.activity.currentCam.id) {
            task.owner.activity.views.imageSwitcher.setCurrentImageBitmap(bitmap);
            task.owner.activity.camRegistry.putFresh(camId, new CachedImage(task.owner.activity.currentCam, bitmap));

        }
    }
}
