/*
 * Shows or hides the activity's action bar on each confirmed single tap on the zoomable image,
 * flipping whichever state it is in.
 */
package com.telterio.road.ontariocams;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

/**
 * Toggles the action bar when the image view reports a tap.
 *
 */
class ZoomTapListener implements ImageViewTouch.OnImageViewTouchSingleTapListener {

    final FullImageActivity activity;

    ZoomTapListener(FullImageActivity fullImageActivity) {
        this.activity = fullImageActivity;
    }

    @Override
    public void onSingleTapConfirmed() {
        if (activity.actionBar.isShowing()) {
            activity.actionBar.hide();
        } else {
            activity.actionBar.show();
        }
    }
}
