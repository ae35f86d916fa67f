package com.telterio.road.ontariocams;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.support.design.widget.Snackbar;

import java.util.Date;

/**
 * Bitmap loading callback for the full image view.
 *
 */
class BitmapDisplayCallback extends CameraImageTask.ImageLoadCallback {

    final FullImageActivity activity;

    BitmapDisplayCallback(FullImageActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Shows a snackbar for network error that rises during async loading of bitmap.
     */
    @Override
    void onUnavailable(int key, int camUid) {
        Snackbar.make(activity.findViewById
                (android.R.id.content), activity.getString(R.string.inet_failed),
                Snackbar.LENGTH_LONG).setAction("Action", null).show();
    }

    /**
     * Sets the bitmap to the image view, keeping its matrix and scale limits, if it belongs to
     * the cam being shown.
     */
    @Override
    void onLoaded(int key, int camUid, Bitmap bitmap, Date expires) {
        // A result for any cam other than the one the activity shows at delivery time is dropped.
        if (bitmap != null && camUid == activity.camId) {
            // The shared bitmap is updated before the view is given the bitmap.
            FullImageActivity.setSharedBitmap(bitmap);
            // The view's current display matrix and its scale limits are read first and passed
            // along with the new bitmap.
            Matrix matrix = activity.imageView.getDisplayMatrix();
            float minZoom = activity.imageView.getMinScale();
            float maxZoom = activity.imageView.getMaxScale();
            activity.imageView.setImageBitmap(bitmap, matrix, minZoom, maxZoom);
        }
    }

}
