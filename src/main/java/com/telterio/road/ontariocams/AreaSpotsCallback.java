package com.telterio.road.ontariocams;

import java.util.ArrayList;

/**
 * Keeps the chosen area's code so the result can be titled for that area.
 */
class AreaSpotsCallback extends QueryTask.QueryCallback {
    final CamListDialog dialog;
    final int areaCode;

    AreaSpotsCallback(CamListDialog dialog, int areaCode) {
        this.dialog = dialog;
        this.areaCode = areaCode;
    }

    @Override
    public void onQueryResult(int id, ArrayList<Camera> result) {
        dialog.showSpots(result, areaCode);
    }
}
