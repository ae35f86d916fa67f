/*
 * Click handler that starts MainActivity from the WelcomeActivity it holds, without finishing the
 * welcome activity.
 */
package com.telterio.road.ontariocams;

import android.content.Intent;
import android.view.View;

// Callback handler for the click event.
class StartMainClickListener implements View.OnClickListener {

    final WelcomeActivity activity;

    StartMainClickListener(WelcomeActivity act){
        this.activity = act;
    }

    public void onClick(View v){

        Intent main = new Intent(activity, MainActivity.class);
        activity.startActivity(main);
    }
}
