package com.telterio.road.ontariocams;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stops the picture refresh when the screen goes off and restarts it when the screen comes back,
 * as onPause and onResume do.
 */
public class ScreenReceiver extends BroadcastReceiver {

    private final MainActivity activity;

    ScreenReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            activity.stateController.stop();
        } else if (activity.currentCam != null) {
            activity.stateController.start(100);
        }
    }
}
