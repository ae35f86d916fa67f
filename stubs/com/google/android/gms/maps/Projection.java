/*
 * Stand-in for Google Play services' map projection (see GoogleMap): Web Mercator with 256 px
 * tiles, the camera's target at the centre of the view; tilt and bearing are left out.
 */
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class Projection {
    private final CameraPosition position;
    private final int width;
    private final int height;

    Projection(CameraPosition position, int width, int height) {
        this.position = position;
        this.width = width;
        this.height = height;
    }

    public Point toScreenLocation(LatLng location) {
        double scale = 256 * Math.pow(2, position.zoom);
        double x = (worldX(location) - worldX(position.target)) * scale + width / 2.0;
        double y = (worldY(location) - worldY(position.target)) * scale + height / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    private static double worldX(LatLng location) {
        return (location.longitude + 180) / 360;
    }

    private static double worldY(LatLng location) {
        double sin = Math.sin(Math.toRadians(location.latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
