package com.telterio.road.ontariocams;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

// An event helper object to handle marker clicks.
class MarkerClickListener implements GoogleMap.OnMarkerClickListener {

    final MarkerMapController owner;

    MarkerClickListener(MarkerMapController owner){
        this.owner = owner;
    }

    @Override
    public boolean onMarkerClick(Marker md) {

        // Any marker tap stops auto-play, even a tap on the already selected marker.
        owner.activity.pauseAutoPlay();

        // A non-numeric string throws NumberFormatException here.
        final int camIndex = Integer.valueOf(md.getTitle());

        if (owner.selectedMarker != null && md == owner.selectedMarker) {

            // Don't bother if it's the same marker.
            return true;
        }

        // Mark the state of the button
        // as having a valid selection.
        owner.activity.stateController.selectCam(camIndex);
        owner.activity.markCamera(camIndex);
        owner.selectMarker(md);

        // Returning true suppresses the map's default marker-click behaviour, so only selectMarker
        // moves the camera.
        return true;
    }
}
