/* Stand-in for Google Play services' marker icon (see maps.GoogleMap): the default pin's hue. */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
