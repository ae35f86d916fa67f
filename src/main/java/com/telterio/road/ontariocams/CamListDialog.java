/*
 * Shows a dialog holding two stacked lists: areas first, then the cameras of a chosen area.
 * onAttach keeps the MainActivity, onCreateDialog inflates rootView, and onActivityCreated looks
 * up the views and wires them, so the views are usable only after that order. When onAreaSelected
 * gets level ALL_AREAS it starts a query whose AreaSpotsCallback calls showSpots, which fills the
 * spot list, sets the title and switches lists. Any other level shows that camera and dismisses.
 * showingAreas tracks which list is visible; onStop resets it and calls the activity's
 * clearListDialog.
 */
package com.telterio.road.ontariocams;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

public class CamListDialog extends DialogFragment implements AreaSelectListener {
    private MainActivity activity;
    /**
     * Level codes compared in onAreaSelected. Only ALL_AREAS is tested there, so any level other
     * than 0 counts as a camera row.
     */
    static int ALL_AREAS = 0;
    static int AREA_LIST = 1;
    /**
     * areaNames and areaCodes come from parallel resource arrays: index i of one belongs with
     * index i of the other, and areaName relies on that.
     */
    private String[] areaNames;
    private int[] areaCodes;
    private CamAdapter spotAdapter;
    private View rootView;
    private RecyclerView areaList;
    private RecyclerView spotList;
    private Button actionButton;
    private int animTime;
    /**
     * True while the area list is the visible one. CamListButtonClickListener reads it to choose
     * between closing the dialog and going back.
     */
    boolean showingAreas = true;
    private TextView titleView;

    /**
     * Finds a code's index by linear search of areaCodes and returns the name at that index. For
     * example, codes {10, 20, 30} with code 20 stop at i = 1 and return areaNames[1].
     */
    private String areaName(int code) {
        int i;
        for (i = 0; i < areaCodes.length; i++) {
            if (areaCodes[i] == code) {
                break;
            }
        }

        if (i == areaCodes.length) {
            i = -1;
        }

        return areaNames[i];
    }


    /**
     * Puts the header back in its area-list state: close icon, empty title and showingAreas true.
     */
    private void resetView() {
        updateButtonIcon(true);
        titleView.setText("");
        showingAreas = true;
    }


    /**
     * Receives a query result. It hands the cameras to the adapter and scrolls to the top so a
     * newly chosen area does not open at the previous scroll offset. It then refreshes the
     * adapter, titles the list with the area name and swaps to the spot list.
     */
    void showSpots(ArrayList<Camera> cams, int areaCode) {
        spotAdapter.setCams(cams);
        spotList.scrollToPosition(0);
        spotAdapter.notifyDataSetChanged();
        titleView.setText(areaName(areaCode));
        switchView(false);
    }


    /**
     * true returns to the area list and false shows the spots. The header icon, title and
     * showingAreas are updated to match before the visibility change. In the fade and slide
     * branches the leaving view is set to GONE by its animation end listener rather than here.
     */
    void switchView(boolean fromSpotToArea) {
        int animType = 0; // 0 - Instant; 1 - fading; 2 - sliding
        View enterView, leaveView;
        int direction = 0;  // 0 - slide away; non-0 - slide back

        if (fromSpotToArea) {
            leaveView = spotList;
            enterView = areaList;
            updateButtonIcon(true);
            titleView.setText("");
            showingAreas = true;
            direction = 1;
        } else {
            leaveView = areaList;
            enterView = spotList;
            updateButtonIcon(false);
            showingAreas = false;
        }

        switch (animType) {
            case 0:
                enterView.setVisibility(View.VISIBLE);
                leaveView.setVisibility(View.GONE);
                break;
            case 1:
                enterView.setAlpha(0f);
                enterView.setVisibility(View.VISIBLE);
                enterView.animate()
                        .alpha(1f)
                        .setDuration(animTime)
                        .setListener(null);
                leaveView.animate()
                        .alpha(0f)
                        .setDuration(animTime)
                        .setListener(new FadeOutAnimatorListener(this, leaveView));
                break;
            case 2:
                enterView.setX((direction == 0) ? enterView.getWidth() : -enterView.getWidth());
                enterView.setVisibility(View.VISIBLE);
                enterView.animate()
                        .x(0)
                        .setDuration(animTime)
                        .setListener(null);
                int slideAwayX = (direction == 0) ? -leaveView.getWidth() : leaveView.getWidth();
                leaveView.animate()
                        .x(slideAwayX)
                        .setDuration(animTime)
                        .setListener(new SlideOutAnimatorListener(this, leaveView));
                break;
        }
    }


    /**
     * true shows the close icon that belongs to the area list; false shows the back arrow of the
     * spot list, matching what a header click does in each state.
     */
    private void updateButtonIcon(boolean toCloseIcon) {
        if (toCloseIcon) {
            actionButton.setBackgroundResource(R.drawable.ic_close_bitmap);
        } else {
            actionButton.setBackgroundResource(R.drawable.ic_back_arrow_bitmap);
        }
    }


    /**
     * For level ALL_AREAS, position names an area and a spot query is started. Any other level
     * treats position as a camera to show, then closes the dialog.
     */
    @Override
    public void onAreaSelected(int position, int level) {
        if (level == ALL_AREAS) {
            // The adapter is created here, on the first area chosen, so spotList has no adapter
            // before that.
            if (spotAdapter == null) {
                spotAdapter = new CamAdapter(this);
                spotList.setAdapter(spotAdapter);
            }
            // position is passed both as the query argument and as the area code that showSpots
            // later looks up in areaCodes. The query is keyed by this fragment's id.
            activity.loader.queryCams(this.getId(), 2, position, activity.dbPath, new AreaSpotsCallback(this, position), activity);
        } else {
            activity.showCamera(position);
            this.dismiss();
        }
    }


    /**
     * Runs after onCreateDialog has inflated rootView, so the findViewById calls here find the
     * dialog's views. It also reads the platform's short animation duration for the animated view
     * switches.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        areaNames = activity.getResources().getStringArray(R.array.cam_area_name);
        areaCodes = activity.getResources().getIntArray(R.array.cam_area_code);
        titleView = rootView.findViewById(R.id.listTitle);
        actionButton = rootView.findViewById(R.id.listButton);
        actionButton.setOnClickListener(new CamListButtonClickListener(this));

        areaList = rootView.findViewById(R.id.cam_area_list);
        areaList.setHasFixedSize(true);
        areaList.setLayoutManager(new LinearLayoutManager(this.activity));
        areaList.setAdapter(new AreaAdapter(activity, this));

        spotList = rootView.findViewById(R.id.cam_spot_list);
        // Starts hidden so the area list shows first, matching the initial showingAreas value of
        // true.
        spotList.setVisibility(View.GONE);
        spotList.setHasFixedSize(true);
        spotList.setLayoutManager(new LinearLayoutManager(this.activity));

        animTime = activity.getResources().getInteger(android.R.integer.config_shortAnimTime);
    }


    /**
     * Every other method reaches the activity through this cast field. The cast throws
     * ClassCastException if any activity other than MainActivity hosts the dialog.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MainActivity) activity;
    }

    /**
     * Inflates the layout with no parent and keeps it in rootView, where onActivityCreated looks
     * up the child views.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        rootView = activity.getLayoutInflater().inflate(R.layout.fragment_cam_list, null);
        builder.setView(rootView);

        return builder.create();
    }


    /**
     * Dismisses the dialog whenever the fragment stops, so it does not remain open across a stop.
     * It then resets the header state and calls clearListDialog on the activity.
     */
    @Override
    public void onStop() {
        super.onStop();
        Dialog dialog = this.getDialog(); // "this" is the instance of this Fragment
        if (dialog != null) {
            dialog.dismiss();
        }

        resetView();
        activity.clearListDialog();
    }
}
