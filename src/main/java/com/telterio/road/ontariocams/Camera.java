/*
 * Holds one row of the Cam table as public fields and builds lists of them from a database Cursor.
 * fromCursor looks up each column index once by name and then reads every remaining row into a new
 * Camera. A column the query did not select gets -1 for numbers and "" for text, so callers may
 * select only some columns. eastUid and westUid hold the uid of the neighbouring camera on each
 * side; MarkerMapController treats a value below 0 as no neighbour.
 */
package com.telterio.road.ontariocams;

import android.database.Cursor;

import java.util.ArrayList;

// A model class for the camera.
public class Camera {

    public int
            id, areaCode,
            eastUid, westUid,
            uid;

    public double latitude, longitude;

    public String camUrl, camDesc,
            refUrl1, refUrl2,
            refDesc1, refDesc2;

    @Override
    public String toString(){
        // Uses the default locale, so lat and lng may print with a comma decimal separator; %f
        // gives six decimals, and refUrl2, refDesc2 and the uids are left out.
        return String.format("id=%d, " +
                "areaCode=%d, " +
                "url=%s, " +
                "camDesc=%s, " +
                "lat=%f, " +
                "lng=%f, " +
                "ref1=%s, " +
                "desc1=%s",
            id, areaCode, camUrl, camDesc,
            latitude, longitude, refUrl1, refDesc1
        );
    }

    public static ArrayList<Camera> fromCursor(Cursor cursor){
        // Sized from getCount so the list does not grow while it fills.
        ArrayList<Camera> cams = new ArrayList<Camera>(cursor.getCount());
        Camera cam;

        int i_id = cursor.getColumnIndex("_id"),
            i_latitude = cursor.getColumnIndex("Latitude"),
            i_longitude = cursor.getColumnIndex("Longitude"),
            i_areaCode = cursor.getColumnIndex("Code"),
            i_url = cursor.getColumnIndex("Camurl"),
            i_desc = cursor.getColumnIndex("Camdesc"),
            i_refUrl1 = cursor.getColumnIndex("Refurl1"),
            i_refDesc1 = cursor.getColumnIndex("Refdesc1"),
            i_refUrl2 = cursor.getColumnIndex("Refurl2"),
            i_refDesc2 = cursor.getColumnIndex("Refdesc2"),
            i_eastUid = cursor.getColumnIndex("EastUid"),
            i_westUid = cursor.getColumnIndex("WestUid"),
            i_uid = cursor.getColumnIndex("Uid");

        // From the cursor's usual start before the first row this visits every row; rows before an
        // already-moved position are skipped, and the cursor stays open for the caller to close.
        while (cursor.moveToNext()) {
            cam = new Camera();

            // Read the columns; missing ones get defaults.
            cam.id = i_id < 0? -1 : cursor.getInt(i_id);
            cam.latitude = i_latitude < 0? -1 : cursor.getDouble(i_latitude);
            cam.longitude = i_longitude < 0? -1 : cursor.getDouble(i_longitude);

            cam.areaCode = i_areaCode < 0? -1 : cursor.getInt(i_areaCode);
            cam.camUrl = i_url < 0? "" : cursor.getString(i_url);
            cam.camDesc = i_desc < 0? "" : cursor.getString(i_desc);
            cam.refUrl1 = i_refUrl1 < 0? "" : cursor.getString(i_refUrl1);
            cam.refDesc1 = i_refDesc1 < 0? "" : cursor.getString(i_refDesc1);
            cam.refUrl2 = i_refUrl2 < 0? "" : cursor.getString(i_refUrl2);
            cam.refDesc2 = i_refDesc2 < 0? "" : cursor.getString(i_refDesc2);
            cam.eastUid = i_eastUid < 0? -1 : cursor.getInt(i_eastUid);
            cam.westUid = i_westUid < 0? -1 : cursor.getInt(i_westUid);
            cam.uid = i_uid < 0? -1 : cursor.getInt(i_uid);

            cams.add(cam);
        }

        return cams;
    }
}
