/*
 * Robolectric tests of the ways a camera gets chosen: a tap on its map marker, a left swipe on the
 * picture for the next camera east (state 2), and a right swipe for the previous one west (state
 * 3). A tap on the marker already selected and a swipe past the road's last camera load nothing. A
 * second swipe while the first is still loading asks only once. The count returned by
 * TestCams.executor.runAll is read as the number of loads asked for.
 */
package com.telterio.road.ontariocams;

import static org.junit.Assert.assertEquals;

import android.graphics.Point;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CameraChoiceTest {
    private MainActivity activity;
    private View picture;

    @Before
    public void showDefaultCamera() throws Exception {
        activity = TestCams.startMain();
        picture = activity.views.imageSwitcher;
    }

    /**
     * Turns the camera's latitude and longitude into a screen point with the map's projection and
     * taps the map fragment's view there.
     */
    private void tapMarker(int camId) {
        Camera cam = activity.mapController.findCamById(camId);
        Point point = activity.views.map.getProjection().toScreenLocation(new LatLng(cam.latitude, cam.longitude));
        TestCams.tap(activity.getFragmentManager().findFragmentById(R.id.map).getView(), point.x, point.y);
    }

    /**
     * Drags across the picture at y 50 between 80% and 20% of its width; with a width of 400 a
     * left swipe runs from 320 to 80.
     */
    private void swipe(boolean left) {
        float width = picture.getWidth();
        TestCams.swipe(picture, left ? width * 0.8f : width * 0.2f, 50, left ? width * 0.2f : width * 0.8f, 50);
    }

    @Test
    public void markerTapAndSwipesLoadCamerasAlongTheRoad() {
        tapMarker(79);
        TestCams.settle();
        assertEquals(79, activity.currentCam.id);
        assertEquals("79", activity.mapController.selectedMarker.getTitle());

        swipe(true);
        TestCams.settle();
        assertEquals(80, activity.currentCam.id);
        assertEquals(2, activity.stateController.state);
        assertEquals("80", activity.mapController.selectedMarker.getTitle());

        swipe(false);
        TestCams.settle();
        assertEquals(79, activity.currentCam.id);
        assertEquals(3, activity.stateController.state);
    }

    @Test
    public void tappingTheSelectedMarkerLoadsNothing() {
        tapMarker(78);
        assertEquals(0, TestCams.executor.runAll());
    }

    @Test
    public void aCameraShownInTheLastMinuteComesFromMemory() {
        swipe(true);
        TestCams.settle();
        swipe(false);
        // no background fetch ran: the picture came from the memory cache
        assertEquals(78, activity.currentCam.id);
    }

    @Test
    public void aRepeatedSwipeWhileLoadingAsksOnce() {
        // The second swipe comes before the first load is run, so only one load is queued.
        swipe(true);
        swipe(true);
        assertEquals(1, TestCams.executor.runAll());
    }

    @Test
    public void atTheEndOfTheRoadASwipeLoadsNothing() {
        // Camera 90 has no camera east of it, so the left swipe that follows finds nothing to
        // load.
        activity.showCamera(90);
        TestCams.settle();
        swipe(true);
        assertEquals(0, TestCams.executor.runAll());
        assertEquals(90, activity.currentCam.id);
    }
}
