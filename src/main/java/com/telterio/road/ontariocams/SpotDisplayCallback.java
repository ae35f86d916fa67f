/*
 * Makes an image task's result the displayed camera. showSpot updates the current camera, previous
 * id, timestamp and road text, then shows the image or a fallback state drawable. It then starts
 * two AsyncTasks that load the north and south reference images from disk or the network. Nothing
 * changes when the camera details are null.
 */
package com.telterio.road.ontariocams;

import android.graphics.Bitmap;

import java.util.Date;

class SpotDisplayCallback extends ImageTask.ImageCallback {
    final MainActivity activity;

    SpotDisplayCallback(MainActivity activity) {
        this.activity = activity;
    }

    private void showSpot(int cameraId, Camera currentCam, Bitmap cached, Date expireTime, int fallback) {
        // Nothing is updated without the camera details.
        if (currentCam != null) {
            // Read before currentCam is replaced, so previousCamId holds the camera being left, or
            // -1 when none was shown.
            activity.previousCamId = (activity.currentCam == null) ? -1 : activity.currentCam.id;
            activity.currentCam = currentCam;
            activity.lastUpdate = new Date();
            activity.views.roadText.setText(currentCam.camDesc);

            if (cached != null) {
                // Only a result without an expireTime goes into camRegistry, where putFresh stamps
                // it with a new expiry.
                if (expireTime == null) {
                    activity.camRegistry.putFresh(cameraId, new CachedImage(currentCam, cached));
                }
                activity.stateController.showImage(cached);
            } else {
                activity.stateController.showState(fallback);
            }

            CameraImageTask.ImageLoadCallback callback = activity.createCameraCallback(currentCam);
            // true gives the key LeftImageTask uses for the north image, and false the key
            // RightImageTask uses for the south image.
            String diskKey = BitmapDiskCache.fileName(cameraId, true);
            new LeftImageTask(this, diskKey, cameraId, currentCam, callback).execute();
            diskKey = BitmapDiskCache.fileName(cameraId, false);
            new RightImageTask(this, diskKey, cameraId, currentCam, callback).execute();
        }
    }


    @Override
    void onImageUnavailable(int fragmentId, int cameraId, Camera currentCam) {
        showSpot(cameraId, currentCam, null, null, R.drawable.inet_not_available);
    }

    @Override
    void onImageLoaded(int fragmentId, int cameraId, Camera currentCam, Bitmap cached, Date expireTime) {
        // -1 is passed only together with a non-null bitmap, a case in which showSpot never reads
        // the fallback.
        showSpot(cameraId, currentCam, cached, expireTime, (cached == null) ? R.drawable.img_not_available : -1);
    }
}
