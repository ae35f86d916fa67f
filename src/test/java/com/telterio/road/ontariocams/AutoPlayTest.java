/*
 * Robolectric tests of auto play started from the main screen's play button. A click starts the
 * map controller's polling and swaps the icon to pause, and a second click stops it and restores
 * play. The timer's step moves from camera 78 to 77 and sets state 3, the westward slide.
 * heading() builds an AutoPanTask by hand and reads its reverse flag to check how the direction is
 * chosen. The end-of-road test runs one task itself, first to reach camera 90 and then to end
 * polling.
 */
package com.telterio.road.ontariocams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AutoPlayTest {
    private MainActivity activity;
    private ImageButton play;

    @Before
    public void showDefaultCamera() throws Exception {
        activity = TestCams.startMain();
        play = activity.findViewById(R.id.autoplayBtn);
    }

    /**
     * Returns the resource id the button's drawable was built from, so the icon can be compared
     * with R.drawable ids.
     */
    private int icon() {
        return shadowOf(play.getDrawable()).getCreatedFromResId();
    }

    /**
     * Reads reverse for a step at camId after lastCamId; in the cases below, true means the step
     * goes east.
     */
    private boolean heading(int camId, int lastCamId) {
        Camera cam = activity.mapController.findCamById(camId);
        return activity.mapController.new AutoPanTask(cam, lastCamId).reverse;
    }

    @Test
    public void playStepsAlongTheRoadUntilPressedAgain() throws Exception {
        play.performClick();
        assertTrue(activity.mapController.isPolling());
        assertEquals(R.drawable.ic_pause, icon());

        // the timer's first step comes after a second: no known direction heads west
        for (long end = System.currentTimeMillis() + 5000; activity.currentCam.id == 78
                && System.currentTimeMillis() < end; Thread.sleep(50)) {
            // The wait is in real time, at most five seconds in 50 ms sleeps, because the step
            // comes from a timer; it ends as soon as the camera is no longer 78.
            TestCams.settle();
        }
        assertEquals(77, activity.currentCam.id);
        assertEquals("77", activity.mapController.selectedMarker.getTitle());
        assertEquals(3, activity.stateController.state);

        play.performClick();
        assertFalse(activity.mapController.isPolling());
        assertEquals(R.drawable.ic_play, icon());
    }

    @Test
    public void theDirectionFollowsTheLastStepOrTheRoadEnd() {
        assertTrue(heading(79, 78));   // came from the west: go on east
        assertFalse(heading(79, 80));  // came from the east: go on west
        assertTrue(heading(79, 70));   // not a neighbour: the longitude grew
        assertFalse(heading(90, 89));  // no camera east: turn west
        assertTrue(heading(61, 62));   // no camera west: turn east
    }

    @Test
    public void playStopsAtTheEndOfTheRoad() {
        activity.showCamera(89);
        TestCams.settle();
        play.performClick();
        // Built as if the last step went from 88 to 89, so running it moves east to 90, the last
        // camera on the road.
        MarkerMapController.AutoPanTask task = activity.mapController.new AutoPanTask(activity.currentCam, 88);
        task.run();
        TestCams.settle();
        assertEquals(90, activity.currentCam.id);
        assertTrue(activity.mapController.isPolling());

        // A second run of the same task at camera 90 ends polling and puts the play icon back.
        task.run();
        TestCams.settle();
        assertFalse(activity.mapController.isPolling());
        assertEquals(R.drawable.ic_play, icon());
    }
}
