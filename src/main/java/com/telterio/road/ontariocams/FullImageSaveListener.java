/*
 * Shows a long snackbar on the activity's content view saying whether the save succeeded or
 * failed, using the save_succeed or save_failed string.
 */
package com.telterio.road.ontariocams;

import android.support.design.widget.Snackbar;

/**
 * Callback class on image saved.
 *
 */
class FullImageSaveListener implements PhotoSaver.SaveCallback {

    final FullImageActivity activity;

    FullImageSaveListener(FullImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean result) {
        String msg =
                (result) ? activity.getString(R.string.save_succeed) : activity.getString(R.string.save_failed);
        Snackbar.make(activity.findViewById(android.R.id.content),
                msg, Snackbar.LENGTH_LONG).setAction("Action", null).show();

    }
}
