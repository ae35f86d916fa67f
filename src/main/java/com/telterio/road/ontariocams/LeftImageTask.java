/*
 * Loads the north reference image for a camera. The disk cache lookup runs in doInBackground, on
 * AsyncTask's worker thread. On a hit, onPostExecute hands the bitmap straight to the callback; on
 * a miss it asks the loader to download refUrl1 and store it under the same disk key. Both paths
 * tag the result with the northImage view id so the callback can tell which view it belongs to.
 */
package com.telterio.road.ontariocams;

import android.graphics.Bitmap;
import android.os.AsyncTask;

class LeftImageTask extends AsyncTask<Void, Integer, Bitmap> {
    final SpotDisplayCallback owner;
    final String diskKey;
    final int cameraId;
    final Camera currentCam;
    final CameraImageTask.ImageLoadCallback callback;

    LeftImageTask(SpotDisplayCallback owner, String diskKey, int cameraId, Camera currentCam, CameraImageTask.ImageLoadCallback callback) {
        this.owner = owner;
        this.diskKey = diskKey;
        this.cameraId = cameraId;
        this.currentCam = currentCam;
        this.callback = callback;
    }

    protected Bitmap loadInBackground(Void... nothing) {
        return owner.activity.diskCache.getBitmap(diskKey);
    }

    /**
     * A null from the disk cache counts as a miss and leads to the network fetch.
     */
    protected void onResult(Bitmap onDisk) {
        if (onDisk == null) {
            owner.activity.loader.fetchBitmapCached(owner.activity.views.northImage.getId(),
                    cameraId, currentCam.refUrl1, callback, owner.activity.diskCache, diskKey, owner.activity);
        } else {
            // expireTime is null here, the same as for a network result.
            callback.onLoaded(owner.activity.views.northImage.getId(), cameraId, onDisk, null);
        }
    }

    @Override
    protected Bitmap doInBackground(Void[] params) {
        return loadInBackground(params);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        onResult(result);
    }
}
