/*
 * Replaces the whole Cam table with a given cam list on a background thread and reports success to
 * a WriteCallback. start creates a CamDatabaseHelper and runs WriteTask, whose doInBackground
 * calls writeCams and whose onPostExecute passes the boolean to the listener on the main thread.
 * writeCams deletes all rows and inserts each cam inside one transaction, so an exception midway
 * rolls back and leaves the earlier rows in place.
 */
package com.telterio.road.ontariocams;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;

import java.util.List;

/**
 * Writes the cam list into the Cam table of the local database.
 */
public class CamDatabaseWriter {

    private final Context context;
    private WriteCallback listener;
    private List<Cam> cams;

    public CamDatabaseWriter(Context context, WriteCallback callback,
                             List<Cam> cams) {
        this.context = context;
        this.listener = callback;
        this.cams = cams;
    }

    public interface WriteCallback {
        void onWriteComplete(boolean isSucceed);
    }

    private class WriteTask extends AsyncTask<SQLiteOpenHelper, Void, Boolean> {

        @Override
        protected Boolean doInBackground(SQLiteOpenHelper... helpers) {
            return writeInBackground(helpers[0]);
        }

        private Boolean writeInBackground(SQLiteOpenHelper sqLiteOpenHelper) {
            return writeCams(sqLiteOpenHelper);
        }

        @Override
        protected void onPostExecute(Boolean success) {
            onWriteComplete(success);
        }

        private void onWriteComplete(Boolean success) {
            super.onPostExecute(success);
            notifyResult(success);
        }
    }

    private void notifyResult(boolean isSucceed) {
        listener.onWriteComplete(isSucceed);
    }

    /**
     * One ContentValues object is reused for every row, and each put overwrites the previous cam's
     * value for that column, so every column is set again for each cam; neighbor[0] is stored as
     * WestUid and neighbor[1] as EastUid.
     */
    private boolean writeCams(SQLiteOpenHelper sqLiteOpenHelper) {
        SQLiteDatabase sqLiteDatabase = sqLiteOpenHelper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();

            sqLiteDatabase.beginTransaction();
            // The where clause "1" is true for every row, so the table is emptied before the
            // inserts.
            sqLiteDatabase.delete("Cam", "1", null);
            for (Cam cam : cams) {
                values.put("Latitude", cam.latitude);
                values.put("Longitude", cam.longitude);
                values.put("Code", cam.code);
                values.put("Camdesc", cam.camDesc);
                values.put("Camurl", cam.camUrl);
                values.put("Refdesc1", cam.ref1Desc);
                values.put("Refurl1", cam.ref1);
                values.put("Refdesc2", cam.ref2Desc);
                values.put("Refurl2", cam.ref2);
                values.put("EastUid", cam.neighbor[1]);
                values.put("WestUid", cam.neighbor[0]);
                values.put("Uid", cam.uid);
                sqLiteDatabase.insert("Cam", null, values);
            }
            sqLiteDatabase.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs on both paths: endTransaction commits only if setTransactionSuccessful was
            // reached and otherwise rolls back, then the database and helper are closed and the
            // list is dropped, so each writer writes its list once.
            sqLiteDatabase.endTransaction();
            sqLiteDatabase.close();
            sqLiteOpenHelper.close();
            cams = null;
        }
        return true;
    }

    /**
     * Each start opens a new helper, which writeCams closes when it finishes.
     */
    void start() {
        CamDatabaseHelper cdh = new CamDatabaseHelper(context);
        WriteTask task = new WriteTask();
        task.execute(cdh);
    }
}
