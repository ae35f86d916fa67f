/*
 * Broadcast receiver that refreshes MainActivity's view state for the current network type
 * whenever it receives an intent.
 */
package com.telterio.road.ontariocams;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ConnectivityReceiver extends BroadcastReceiver {

    private MainActivity activity;

    ConnectivityReceiver(MainActivity act){
        this.activity = act;
    }

    /**
     * The intent's contents are ignored; the network type is read fresh from the activity on each
     * broadcast.
     */
    @Override
    public void onReceive(Context context, Intent intent){

        // Refresh the view state for the current
        // network type.
        int type = activity.currentNetworkType();
        activity.setViewState(type);
    }
}
