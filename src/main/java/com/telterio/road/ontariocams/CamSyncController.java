/*
 * Chains CamLoader and CamDatabaseWriter: start loads the bundled cam list, an accepted list is
 * written to the database, and the result of either step ends up in the SyncCallback.
 */
package com.telterio.road.ontariocams;

import android.content.Context;

import java.util.List;

/**
 * Loads the bundled cam list and writes it into the local database.
 */
public class CamSyncController implements CamDatabaseWriter.WriteCallback,
        CamLoader.LoadCallback {

    public interface SyncCallback {
        void onSyncFinished(boolean isSucceed);
    }

    private Context context;
    private SyncCallback listener;

    public CamSyncController(Context context, SyncCallback callback) {
        this.context = context;
        this.listener = callback;
    }

    public void start() {
        CamLoader cl = new CamLoader(context, this);
        cl.start();
    }

    @Override
    public void onCamsLoaded(List<Cam> cams) {
        // A null list or any count other than 304 is reported as failure without touching the
        // database.
        if (cams == null || cams.size() != 304) {
            listener.onSyncFinished(false);
        } else {
            CamDatabaseWriter cdw = new CamDatabaseWriter(context, this, cams);
            cdw.start();
        }
    }

    @Override
    public void onWriteComplete(boolean isSucceed) {
        listener.onSyncFinished(isSucceed);
    }
}
