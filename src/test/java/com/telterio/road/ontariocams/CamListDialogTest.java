/*
 * Robolectric tests of the camera list dialog opened from the action_list menu item and found
 * under the tag "DialogList". The dialog first lists areas. A click on an area switches it to that
 * area's cameras and sets its title, and a click on a camera shows that camera and dismisses the
 * dialog. The list button goes from the cameras back to the areas and clears the title; from the
 * areas it closes the dialog, and reopening starts on the areas again.
 */
package com.telterio.road.ontariocams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CamListDialogTest {
    private MainActivity activity;

    @Before
    public void showDefaultCamera() throws Exception {
        activity = TestCams.startMain();
    }

    /**
     * Returns the fragment found under "DialogList" after the menu click, or null if none is
     * shown.
     */
    private CamListDialog open() {
        shadowOf(activity).clickMenuItem(R.id.action_list);
        TestCams.settle();
        return (CamListDialog) activity.getFragmentManager().findFragmentByTag("DialogList");
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that has not been laid out, so every
     * position asked for must be on screen.
     */
    private View row(CamListDialog dialog, int list, int position) {
        RecyclerView rows = dialog.getDialog().findViewById(list);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private String title(CamListDialog dialog) {
        return ((TextView) dialog.getDialog().findViewById(R.id.listTitle)).getText().toString();
    }

    @Test
    public void anAreaThenACameraShowsThatCamera() {
        CamListDialog dialog = open();
        // A second menu click while the dialog is open must leave that same fragment in place, not
        // add another one.
        shadowOf(activity).clickMenuItem(R.id.action_list);
        TestCams.settle();
        assertSame(dialog, activity.getFragmentManager().findFragmentByTag("DialogList"));
        // Row 2 of the areas names the QEW stretch, and its count of 40 matches the number of rows
        // in its camera list below.
        View area = row(dialog, R.id.cam_area_list, 2);
        assertEquals("Hamilton to Niagara - QEW", ((TextView) area.findViewById(R.id.area_name)).getText().toString());
        assertEquals("40", ((TextView) area.findViewById(R.id.area_count)).getText().toString());

        area.performClick();
        TestCams.settle();
        assertEquals("Hamilton to Niagara - QEW", title(dialog));
        assertEquals(40, ((RecyclerView) dialog.getDialog().findViewById(R.id.cam_spot_list)).getAdapter().getItemCount());
        // Each camera row is itself a TextView holding the camera's name.
        View cam = row(dialog, R.id.cam_spot_list, 4);
        assertEquals("QEW at km 98", ((TextView) cam).getText().toString());

        cam.performClick();
        TestCams.settle();
        assertEquals(95, activity.currentCam.id);
        assertEquals("QEW at km 98", activity.views.roadText.getText().toString());
        // Picking a camera dismisses the dialog.
        assertNull(activity.getFragmentManager().findFragmentByTag("DialogList"));
    }

    @Test
    public void theButtonGoesBackToTheAreasThenCloses() {
        CamListDialog dialog = open();
        row(dialog, R.id.cam_area_list, 0).performClick();
        TestCams.settle();
        assertFalse(dialog.showingAreas);

        dialog.getDialog().findViewById(R.id.listButton).performClick();
        assertTrue(dialog.showingAreas);
        // Going back to the areas empties the title, shows the area list and hides the camera
        // list.
        assertEquals("", title(dialog));
        assertEquals(View.VISIBLE, dialog.getDialog().findViewById(R.id.cam_area_list).getVisibility());
        assertEquals(View.GONE, dialog.getDialog().findViewById(R.id.cam_spot_list).getVisibility());

        // On the areas the same button closes the dialog.
        dialog.getDialog().findViewById(R.id.listButton).performClick();
        TestCams.settle();
        assertNull(activity.getFragmentManager().findFragmentByTag("DialogList"));
        assertTrue(open().showingAreas);
    }
}
