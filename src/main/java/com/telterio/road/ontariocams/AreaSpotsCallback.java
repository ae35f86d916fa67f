package com.telterio.road.ontariocams;

import java.util.ArrayList;

/**
 * Keeps the chosen area's position so the result can be titled for that area.
 */
class AreaSpotsCallback extends QueryTask.QueryCallback {
    final CamListDialog dialog;
    final int areaIndex;

    AreaSpotsCallback(CamListDialog dialog, int areaIndex) {
        this.dialog = dialog;
        this.areaIndex = areaIndex;
    }

    @Override
    public void onQueryResult(int id, ArrayList<Camera> result) {
        dialog.showSpots(result, areaIndex);
    }
}
