/*
 * Pairs a Camera with its Bitmap; the constructor leaves date null until it is set separately.
 */
package com.telterio.road.ontariocams;

import android.graphics.Bitmap;

import java.util.Date;

class CachedImage {

    Camera camera;
    Bitmap image;

    Date date;

    CachedImage(Camera camera, Bitmap image){
        this.camera = camera;
        this.image = image;
    }

}
