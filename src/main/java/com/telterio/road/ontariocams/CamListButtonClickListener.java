/*
 * Handles the dialog's header button. While the area list shows, a click dismisses the dialog;
 * otherwise it switches back from the spot list to the area list.
 */
package com.telterio.road.ontariocams;

import android.view.View;

class CamListButtonClickListener implements View.OnClickListener {
    final CamListDialog dialog;

    CamListButtonClickListener(CamListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.showingAreas) {
            dialog.dismiss();
        } else {
            dialog.switchView(true);
        }
    }
}
