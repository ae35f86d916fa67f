/*
 * Takes the camera list from a query and gives it to the map controller. It then calls the
 * loader's removeEntry with the cover layer's view id and shows the default camera at the saved
 * position.
 */
package com.telterio.road.ontariocams;

import java.util.ArrayList;

class AreaListCallback extends QueryTask.QueryCallback {
    final MainActivity activity;

    AreaListCallback(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onQueryResult(int requestId, ArrayList<Camera> cams) {
        activity.mapController.setCams(cams);
        activity.loader.removeEntry(activity.coverLayer.getId());

        activity.showCameraAt(activity.defaultCamId, activity.loadCameraPosition());
    }
}
