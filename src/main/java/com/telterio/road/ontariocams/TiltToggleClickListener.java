/*
 * Flips tilt mode on a click. tiltOn becomes true when the map was not tilted, the menu is
 * disabled while tiltOn holds, and the tilt icon follows tiltOn. CameraTiltListener re-enables the
 * menu once the tilt returns to zero.
 */
package com.telterio.road.ontariocams;

import android.view.View;

class TiltToggleClickListener implements View.OnClickListener {
    final MainActivity activity;

    TiltToggleClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.tiltOn = !activity.mapController.isTilted();
        activity.setMenuEnabled(!activity.tiltOn);
        activity.mapController.setTilt(!activity.tiltOn);
        activity.toggleMenuItemIcon(R.id.nav_tilt, activity.tiltOn);
    }
}
