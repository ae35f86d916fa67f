/*
 * Supplies each ImageView a ViewSwitcher alternates between. Each one scales its image down to fit
 * inside the view, never up, and adjusts its bounds to the image's aspect ratio.
 */
package com.telterio.road.ontariocams;

import android.view.View;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

class ImageViewFactory implements ViewSwitcher.ViewFactory {
    final MainActivity activity;

    ImageViewFactory(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public View makeView() {
        ImageView imageView = new ImageView(activity);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        return imageView;
    }
}
