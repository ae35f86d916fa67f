/*
 * Loads one camera's row from the local database by _id and then downloads its picture, as a
 * KeyedTask under a TaskFilter. In the background, loadInBackground queries the Cam table through
 * QueryTask.queryCams, with this task as the Cancelable, and fetches the bitmap with
 * CameraImageTask.loadBitmap. onResult then lets the filter decide whether to deliver and calls at
 * most one of onImageLoaded, onImageUnavailable or onError.
 */
package com.telterio.road.ontariocams;

import android.graphics.Bitmap;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;

/**
 * AsyncTask that reads a cam row from the database and loads its image from the MTO website.
 */
class ImageTask extends KeyedTask {

    private final String dbPath;
    private ImageCallback callback;
    private Camera camRow;
    private Bitmap bitmap;
    private boolean online = true;

    ImageTask(int key, int index, String dbPath, ImageCallback callback, TaskFilter filter) {
        super(key, index, filter);
        this.dbPath = dbPath;
        this.callback = callback;
    }

    public Void loadInBackground(Void... params) {
        try {
            String[] cols = new String[]{"_id",
                    "Latitude", "Longitude",
                    "Code", "Camurl", "Camdesc",
                    "Refurl1", "Refdesc1", "Refurl2",
                    "Refdesc2", "EastUid", "WestUid",
                    "Uid"};
            String selection = "_id=?";
            // The index given at construction is used as the row _id, while the key only
            // identifies the task to its queue.
            String[] selectionArgs = new String[]{String.valueOf(index)};
            ArrayList<Camera> cams = QueryTask.queryCams(dbPath, cols, selection,
                    selectionArgs, null, this);
            // No matching row leaves camRow and bitmap null with failed still false, so
            // onImageLoaded is then called with nulls.
            camRow = cams.size() > 0 ? cams.get(0) : null;
            if (camRow != null) {
                String url =
                        "http://www.mtocdn.ca/english/traveller/compass/camera/pictures" + camRow.camUrl;
                bitmap = CameraImageTask.loadBitmap(url, this);
            }
        } catch (UnknownHostException | SocketTimeoutException e) {
            failed = true;
            online = false;

        } catch (Exception e) {
            e.printStackTrace();
            failed = true;
        }
        return null;
    }

    @Override
    public Void doInBackground(Void... params) {
        return loadInBackground(params);
    }

    @Override
    public void onResult(Void result) {
        super.onResult(result);
        // super.onResult sets deliver from the filter's answer, so it has to run before this
        // check.
        if (deliver && callback != null) {
            if (!failed) {
                // The expiry date passed on is null.
                callback.onImageLoaded(key, index, camRow, bitmap, null);
            } else if (!online) {
                callback.onImageUnavailable(key, index, camRow);
            } else {
                // onError receives null; the caught exception is not passed on.
                callback.onError(null);
            }
        }
    }

    @Override
    public void onProgressUpdate(String... params) {
        super.onProgressUpdate(params);
        if (callback != null) {
            callback.onResult(params[0]);
        }
    }

    abstract static class ImageCallback extends Callback {

        abstract void onImageLoaded(int key, int index, Camera camRow, Bitmap bitmap,
                             Date expireDate);

        abstract void onImageUnavailable(int key, int index, Camera camRow);
    }

}
