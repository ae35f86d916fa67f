/*
 * Robolectric tests of the main activity's start and restart, and of its two bitmap caches.
 * Start-up loads 304 cameras and shows default camera 78 with a 64 px wide picture and 40 and 48
 * px wide north and south reference pictures, and it keeps the reference pictures on disk. A
 * screen stopped before its map exists must still stop. Camera, map position, map type, traffic
 * and tilt must come back after a pause and stop. The disk cache keeps the most recently used
 * entries up to its capacity, and the memory cache keeps a picture for one minute.
 */
package com.telterio.road.ontariocams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.widget.ImageView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The cast throws ClassCastException if the view's drawable is not a BitmapDrawable.
     */
    private static int width(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void opensOnTheDefaultCameraWithItsPictures() throws Exception {
        MainActivity activity = TestCams.startMain();

        assertEquals(304, activity.mapController.cams.size());
        assertEquals("78", activity.mapController.selectedMarker.getTitle());
        assertEquals(78, activity.currentCam.id);
        assertEquals("Gardiner Expy at km 164", activity.views.roadText.getText().toString());
        assertEquals(64, activity.views.imageSwitcher.getCurrentImageBitmap().getWidth());
        // The bitmap shown is the very object held by the registry's fresh entry for 78, not a
        // copy.
        assertSame(activity.views.imageSwitcher.getCurrentImageBitmap(), activity.camRegistry.getFresh(78).image);
        assertEquals("Looking north", activity.views.northText.getText().toString());
        assertEquals(40, width(activity.views.northImage));
        assertEquals(48, width(activity.views.southImage));
        // the reference pictures are kept on disk for the next time
        assertNotNull(activity.diskCache.getBitmap(BitmapDiskCache.fileName(78, true)));
        assertNotNull(activity.diskCache.getBitmap(BitmapDiskCache.fileName(78, false)));
    }

    @Test
    public void aScreenStoppedBeforeItsMapIsReadyStops() throws Exception {
        TestCams.syncCams();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().start();
        assertNull(controller.get().mapController);
        controller.stop();
        assertFalse(controller.get().visible);
    }

    @Test
    public void theCameraAndMapOptionsSurviveARestart() throws Exception {
        ActivityController<MainActivity> controller = TestCams.startMainController();
        MainActivity activity = controller.get();
        activity.showCamera(80);
        TestCams.settle();
        // Target, zoom 13.5, tilt 0 and bearing 10; the tilt item chosen below turns the 0 into
        // the 40 checked after the restart.
        CameraPosition position = new CameraPosition(new LatLng(43.62, -79.47), 13.5f, 0, 10);
        activity.views.map.moveCamera(CameraUpdateFactory.newCameraPosition(position));
        Menu drawer = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        drawer.performIdentifierAction(R.id.nav_satellite, 0);
        drawer.performIdentifierAction(R.id.nav_traffic, 0);
        drawer.performIdentifierAction(R.id.nav_tilt, 0);
        // Pause and stop let the options be stored; the second activity, built with setup(), reads
        // them back.
        controller.pause().stop();

        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestCams.settle();
        assertEquals(80, restarted.currentCam.id);
        GoogleMap map = restarted.views.map;
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
        assertTrue(map.isTrafficEnabled());
        Menu restored = ((NavigationView) restarted.findViewById(R.id.nav_view)).getMenu();
        assertTrue(restored.findItem(R.id.nav_satellite).isChecked());
        assertTrue(restored.findItem(R.id.nav_traffic).isChecked());
        assertTrue(restored.findItem(R.id.nav_tilt).isChecked());
        assertEquals(40f, map.getCameraPosition().tilt, 0);
        assertEquals(43.62, map.getCameraPosition().target.latitude, 0);
        assertEquals(-79.47, map.getCameraPosition().target.longitude, 0);
        assertEquals(13.5f, map.getCameraPosition().zoom, 0);
        assertEquals(10f, map.getCameraPosition().bearing, 0);
    }

    @Test
    public void theDiskCacheEvictsTheLeastRecentAndReadsItsFolderBack() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        // Capacity 2: after 1 and 2 are put, reading 1 makes it the most recent, so putting 3
        // evicts 2 and deletes its file under the cache folder ontcam.
        BitmapDiskCache cache = new BitmapDiskCache(activity, 2);
        cache.loadIndex();
        byte[] picture = TestCams.jpeg(8, 6);
        cache.put("1_r1.jpg", picture);
        cache.put("2_r1.jpg", picture);
        assertNotNull(cache.getBitmap("1_r1.jpg"));
        cache.put("3_r1.jpg", picture);

        assertNull(cache.getBitmap("2_r1.jpg"));
        assertFalse(new File(activity.getCacheDir(), "ontcam/2_r1.jpg").exists());
        // A new cache knows no entries until loadIndex reads the folder, so 3 is null before that
        // call and readable, 8 px wide, after it.
        BitmapDiskCache reopened = new BitmapDiskCache(activity, 2);
        assertNull(reopened.getBitmap("3_r1.jpg"));
        reopened.loadIndex();
        Bitmap bitmap = reopened.getBitmap("3_r1.jpg");
        assertEquals(8, bitmap.getWidth());
    }

    @Test
    public void theMemoryCacheKeepsAPictureForAMinute() {
        // putFresh sets the image's date to about now plus 60000 ms; the check allows 1 s of
        // slack.
        ExpiringBitmapCache cache = new ExpiringBitmapCache(2);
        CachedImage image = new CachedImage(new Camera(), null);
        long now = System.currentTimeMillis();
        cache.putFresh(7, image);
        assertSame(image, cache.getFresh(7));
        assertTrue(Math.abs(image.date.getTime() - now - 60000) < 1000);

        // Moving the date 1 ms into the past makes getFresh return null and drop the entry,
        // leaving size 0.
        image.date = new Date(now - 1);
        assertNull(cache.getFresh(7));
        assertEquals(0, cache.size());
    }
}
