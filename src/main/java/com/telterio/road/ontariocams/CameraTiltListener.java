package com.telterio.road.ontariocams;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

class CameraTiltListener implements GoogleMap.OnCameraChangeListener {
    final MainActivity activity;

    CameraTiltListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Called on every map camera change. It only acts while tiltOn is set and never clears
        // tiltOn.
        if (activity.tiltOn && cameraPosition.tilt == 0) {
            // The map is flat again: enable the menu and reset the tilt icon.
            activity.setMenuEnabled(true);
            activity.toggleMenuItemIcon(R.id.nav_tilt, false);
        }
    }

}
