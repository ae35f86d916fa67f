/*
 * Shows a reference image in the north or south view, chosen by comparing imgId with each view's
 * id, and sets the matching caption. An id matching neither view is ignored. A missing bitmap
 * shows a fallback drawable: the no-internet one from onUnavailable, or the image-missing one when
 * onLoaded gets null. The -1 fallback goes only with a non-null bitmap, where it is never read.
 */
package com.telterio.road.ontariocams;

import android.graphics.Bitmap;

import java.util.Date;

class SpotImageCallback extends CameraImageTask.ImageLoadCallback {
    final MainActivity activity;
    final Camera cam;

    SpotImageCallback(MainActivity activity, Camera cam) {
        this.activity = activity;
        this.cam = cam;
    }

    private void showImage(int imgId, Bitmap bitmap, int fallback) {
        if (activity.views.northImage.getId() == imgId) {
            activity.views.northText.setText(cam.refDesc1);
            if (bitmap != null) {
                activity.views.northImage.setImageBitmap(bitmap);
            } else {
                activity.views.northImage.setImageResource(fallback);
            }
        } else if (activity.views.southImage.getId() == imgId) {
            activity.views.southText.setText(cam.refDesc2);
            if (bitmap != null) {
                activity.views.southImage.setImageBitmap(bitmap);
            } else {
                activity.views.southImage.setImageResource(fallback);
            }
        }
    }

    @Override
    void onUnavailable(int imgId, int cameraId) {
        showImage(imgId, null, R.drawable.inet_not_available);
    }

    @Override
    void onLoaded(int imgId, int cameraId, Bitmap bitmap, Date expireTime) {
        showImage(imgId, bitmap, (bitmap == null) ? R.drawable.img_not_available : -1);
    }
}
