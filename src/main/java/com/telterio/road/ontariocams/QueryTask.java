/*
 * Runs a read-only query on the Cam table of the OntCam.sqlite database in the background and
 * passes the rows, as Camera objects, to a QueryCallback. The caller sets columns, selection,
 * selection arguments and order through the setters before the task runs; loadInBackground then
 * calls the static queryCams, and onResult delivers the list only if the TaskFilter allows it and
 * the query did not fail. ImageTask also calls queryCams directly.
 */
package com.telterio.road.ontariocams;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;

/**
 * AsyncTask querying the Cam table; columns, selection, selectionArgs and orderBy are applied directly.
 */
class QueryTask extends KeyedTask {

    private String[] columns;
    private String selection;
    private String[] selectionArgs;
    private String orderBy;

    private final String dbPath;
    private QueryCallback callback;
    private ArrayList<Camera> results;

    static abstract class QueryCallback extends Callback {
        abstract void onQueryResult(int index, ArrayList<Camera> results);
    }

    QueryTask(int key, String dbPath, QueryCallback callback, TaskFilter filter) {
        // A query task has -1 as its index, which onQueryResult then receives.
        super(key, -1, filter);
        this.dbPath = dbPath;
        this.callback = callback;
    }

    /**
     * Returns the absolute path Android assigns to OntCam.sqlite in the app's database directory.
     */
    static String getDbPath(Context context) {
        File dbFile = context.getDatabasePath("OntCam.sqlite");
        return dbFile.getAbsolutePath();
    }

    /**
     * Checks the caller's cancellation three times, after opening, after querying and after
     * reading the rows, and on each hit closes whatever is open, calls caller.cancel() and returns
     * null, so callers get null for a cancelled query.
     */
    static ArrayList<Camera> queryCams(String dbPath, String[] columns, String selection,
                                      String[] selectionArgs, String orderBy, Cancelable caller) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
        if (caller.isCancelled()) {
            caller.cancel();
            db.close();
            return null;
        }
        Cursor cursor;
        try {
            cursor =
                    db.query("Cam", columns, selection,
                            selectionArgs, null, null, orderBy);
        } catch (Exception e) {
            e.printStackTrace();
            db.close();
            // The database is closed before the exception is rethrown, so the caller's catch can
            // mark the task failed without leaking it.
            throw e;
        }
        if (caller.isCancelled()) {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
            caller.cancel();
            return null;
        }
        // All rows are read into the list before the cursor and database are closed.
        ArrayList<Camera> cams = Camera.fromCursor(cursor);
        cursor.close();
        db.close();
        if (caller.isCancelled()) {
            caller.cancel();
            return null;
        }
        return cams;
    }

    public Void loadInBackground(Void... params) {
        try {
            results = queryCams(dbPath, columns, selection, selectionArgs, orderBy,
                    this);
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

    void setSelection(String selected) {
        this.selection = selected;
    }

    @Override
    public void onResult(Void result) {
        super.onResult(result);
        // A failed query delivers nothing to the callback, not even onError.
        if (deliver && !failed && callback != null) {
            callback.onQueryResult(index, results);
        }
    }

    void setColumns(String[] columns) {
        this.columns = columns;
    }

    void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    void setSelectionArgs(String[] selectionArgs) {
        this.selectionArgs = selectionArgs;
    }

    @Override
    public void onProgressUpdate(String... params) {
        super.onProgressUpdate(params);
        if (callback != null) {
            callback.onResult(params[0]);
        }
    }
}
