package com.telterio.road.ontariocams;

import android.view.View;

class MenuClickListener implements View.OnClickListener {
    final MainActivity activity;

    MenuClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Each click switches auto play.
        activity.toggleAutoPlay();
    }
}
