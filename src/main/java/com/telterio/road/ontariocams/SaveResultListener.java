/*
 * Shows a photo save outcome in a long Snackbar on the activity's content view, choosing the
 * success or failure string. Because the action's listener is null, the Snackbar shows no action
 * button.
 */
package com.telterio.road.ontariocams;

import android.support.design.widget.Snackbar;

class SaveResultListener implements PhotoSaver.SaveCallback {
    final MainActivity activity;

    SaveResultListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success) {
        String message = success ? activity.getString(R.string.save_succeed) : activity.getString(R.string.save_failed);
        Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG)
                .setAction("Action", null)
                .show();
    }
}
