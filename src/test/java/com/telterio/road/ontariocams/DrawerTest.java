/*
 * Robolectric tests of the navigation drawer and the controls on the map and picture. Drawer items
 * switch between satellite and normal map types, turn traffic on, slide the reference sheet in,
 * check the developer item and finish the activity for the intro. The tilt button moves the map
 * between 40 and 0 degrees and keeps the drawer's tilt item and its own icon in step. A tap on the
 * picture shows the save toolbar, and running AutoHideTask hides it again. choose() also checks
 * that every drawer item closes the drawer.
 */
package com.telterio.road.ontariocams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;

import com.google.android.gms.maps.GoogleMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    private MainActivity activity;
    private Menu drawer;

    @Before
    public void showDefaultCamera() throws Exception {
        activity = TestCams.startMain();
        drawer = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
    }

    /**
     * Opens the drawer without animation, runs the item, then idles and calls computeScroll so the
     * drawer's closing slide can finish before the check that it is shut.
     */
    private void choose(int item) {
        DrawerLayout layout = activity.findViewById(R.id.drawer_layout);
        layout.openDrawer(Gravity.START, false);
        drawer.performIdentifierAction(item, 0);
        TestCams.idle(1000);
        layout.computeScroll();  // the drawer slides as it is drawn
        TestCams.idle(0);
        assertFalse(layout.isDrawerOpen(Gravity.START));
    }

    private int tiltIcon() {
        return shadowOf(((ImageButton) activity.findViewById(R.id.map_button_tilt)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void drawerItemsSetTheMapAndSlideTheReferenceSheet() {
        choose(R.id.nav_satellite);
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, activity.views.map.getMapType());
        choose(R.id.nav_traffic);
        assertTrue(activity.views.map.isTrafficEnabled());
        // Choosing satellite a second time brings back the normal map type, and traffic stays
        // checked.
        choose(R.id.nav_satellite);
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, activity.views.map.getMapType());
        assertTrue(drawer.findItem(R.id.nav_traffic).isChecked());

        choose(R.id.nav_reference);
        assertEquals(View.VISIBLE, activity.slidingView.getVisibility());
        assertEquals(0f, activity.slidingView.getY(), 0);
        // The cover is black with alpha 0x8c, that is 140 of 255, so the map shows through it
        // dimmed.
        assertEquals(0x8c000000, ((ColorDrawable) activity.coverLayer.getBackground()).getColor());
        assertTrue(drawer.findItem(R.id.nav_reference).isChecked());

        // a swipe up on the cover slides the sheet away, a swipe down on the road's name brings it
        TestCams.swipe(activity.coverLayer, 100, 300, 100, 50);
        TestCams.idle(500);
        assertEquals(View.INVISIBLE, activity.slidingView.getVisibility());
        assertFalse(drawer.findItem(R.id.nav_reference).isChecked());
        TestCams.swipe(activity.views.roadText, 100, 0, 100, 200);
        TestCams.idle(500);
        assertTrue(drawer.findItem(R.id.nav_reference).isChecked());

        choose(R.id.nav_developer);
        assertTrue(drawer.findItem(R.id.nav_developer).isChecked());
        // The intro item finishes the main activity.
        choose(R.id.nav_intro);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theTiltButtonTiltsAndFlattensTheMap() {
        View tilt = activity.findViewById(R.id.map_button_tilt);
        tilt.performClick();
        assertEquals(40f, activity.views.map.getCameraPosition().tilt, 0);
        assertEquals(R.drawable.ic_map_tilt_1_grey, tiltIcon());
        assertTrue(drawer.findItem(R.id.nav_tilt).isChecked());
        assertFalse(drawer.findItem(R.id.nav_tilt).isEnabled());

        tilt.performClick();
        assertEquals(0f, activity.views.map.getCameraPosition().tilt, 0);
        assertEquals(R.drawable.ic_map_tilt_0_grey, tiltIcon());
        assertFalse(drawer.findItem(R.id.nav_tilt).isChecked());
        assertTrue(drawer.findItem(R.id.nav_tilt).isEnabled());
    }

    @Test
    public void aMapThatComesBackFlatResetsTheTiltButton() {
        activity.findViewById(R.id.map_button_tilt).performClick();
        // A setTilt(true) call from the controller after the button has tilted the map puts back
        // the flat icon and the unchecked, enabled drawer item.
        activity.mapController.setTilt(true);
        assertEquals(R.drawable.ic_map_tilt_0_grey, tiltIcon());
        assertTrue(drawer.findItem(R.id.nav_tilt).isEnabled());
        assertFalse(drawer.findItem(R.id.nav_tilt).isChecked());
    }

    @Test
    public void aTapShowsThePictureToolbarUntilItHides() {
        // The tap is followed by 500 ms of idling before the toolbar and its save button are
        // checked.
        TestCams.tap(activity.views.imageSwitcher, 100, 100);
        TestCams.idle(500);
        assertEquals(View.VISIBLE, activity.saveToolbar.getVisibility());
        assertTrue(activity.findViewById(R.id.cam_save).isClickable());

        // Runs the hide task directly; afterwards the toolbar is GONE and the handler's barVisible
        // is false.
        new AutoHideTask(activity.gestureHandler).run();
        TestCams.idle(500);
        assertEquals(View.GONE, activity.saveToolbar.getVisibility());
        assertFalse(activity.gestureHandler.barVisible);
    }
}
