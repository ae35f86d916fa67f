/*
 * Robolectric tests of the picture refresh and of the screen's reactions to network and loading
 * failures. A RefreshTask run by hand fetches a new bitmap and stores it in the registry. A
 * connectivity broadcast with no network shows net_not_available, hides auto play, disables the
 * picture and stops the timer; Wi-Fi brings camera 78 back. Mobile data stops and hides auto play.
 * The refresh stops on screen off, after half an hour without an update and on pause. An unknown
 * host and an undecodable file show their own pictures. A chunked reply, with or without a
 * Cache-Control header, still shows.
 */
package com.telterio.road.ontariocams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class RefreshAndNetworkTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void showDefaultCamera() throws Exception {
        controller = TestCams.startMainController();
        activity = controller.get();
    }

    /**
     * A negative type means no active network (null info); otherwise a connected network of that
     * type. The broadcast then reaches ConnectivityReceiver, which applies the view state for the
     * current type.
     */
    private void network(int type) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestCams.settle();
    }

    /**
     * Returns the resource id the shown bitmap was made from, so state drawables can be compared.
     */
    private int picture() {
        return shadowOf(activity.views.imageSwitcher.getCurrentImageBitmap()).getCreatedFromResId();
    }

    /**
     * In these tests the timer field is null while the refresh is stopped and set while it runs.
     */
    private RefreshTimer refresh() {
        return activity.stateController.refreshTimer;
    }

    @Test
    public void theShownPictureIsRefetchedAndNetworkChangesFollowed() {
        assertNotNull(refresh().timer);
        Bitmap before = activity.views.imageSwitcher.getCurrentImageBitmap();
        // A task run by hand must swap in a new bitmap object and make it the registry's fresh
        // entry for 78.
        new RefreshTask(refresh()).run();
        TestCams.settle();
        Bitmap after = activity.views.imageSwitcher.getCurrentImageBitmap();
        assertNotSame(before, after);
        assertSame(after, activity.camRegistry.getFresh(78).image);

        network(-1);
        assertEquals(R.drawable.net_not_available, picture());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.autoplayBtn).getVisibility());
        assertFalse(activity.views.imageSwitcher.isEnabled());
        assertNull(refresh().timer);

        network(ConnectivityManager.TYPE_WIFI);
        assertEquals(78, activity.currentCam.id);
        assertEquals(64, activity.views.imageSwitcher.getCurrentImageBitmap().getWidth());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.autoplayBtn).getVisibility());
        assertTrue(activity.views.imageSwitcher.isEnabled());
    }

    @Test
    public void onMobileDataAutoPlayStopsAndHides() {
        activity.findViewById(R.id.autoplayBtn).performClick();
        network(ConnectivityManager.TYPE_MOBILE);
        assertFalse(activity.mapController.isPolling());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.autoplayBtn).getVisibility());
        assertEquals("Gardiner Expy at km 164", activity.views.roadText.getText().toString());
    }

    @Test
    public void theRefreshStopsWithTheScreenOrAPauseOrAfterHalfAnHour() {
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(refresh().timer);
        // ScreenReceiver treats every action but screen off as the screen coming back and restarts
        // the refresh after 100 ms, because a camera is shown.
        activity.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(refresh().timer);

        // With the last update 31 minutes ago, a refresh run stops the timer instead of fetching.
        activity.lastUpdate = new Date(System.currentTimeMillis() - 31 * 60 * 1000);
        new RefreshTask(refresh()).run();
        assertNull(refresh().timer);

        // Started again so that the pause, as onPause does, has a running timer to stop.
        refresh().start();
        controller.pause();
        assertNull(refresh().timer);
    }

    @Test
    public void anUnknownHostShowsNoInternetAndABrokenFileNoImage() throws Exception {
        String proxy = System.getProperty("http.proxyHost");
        // The .invalid name cannot resolve, so the fetch for camera 79 fails as an unknown host;
        // the old value is put back in finally.
        System.setProperty("http.proxyHost", "unknown-host.invalid");
        try {
            activity.showCamera(79);
            TestCams.settle();
        } finally {
            System.setProperty("http.proxyHost", proxy);
        }
        assertEquals(79, activity.currentCam.id);
        assertEquals(R.drawable.inet_not_available, picture());

        // The camera's file is overwritten with text before it is shown and restored as a 64x48
        // JPEG afterwards, so later tests find a good picture.
        File file = new File(TestCams.PICTURES, "loc1114.jpg");
        Files.write(file.toPath(), "not a picture".getBytes());
        ShadowBitmapFactory.setAllowInvalidImageData(false);  // as a device: no bitmap from it
        activity.showCamera(304);
        TestCams.settle();
        Files.write(file.toPath(), TestCams.jpeg(64, 48));
        assertEquals(304, activity.currentCam.id);
        assertEquals(R.drawable.img_not_available, picture());
    }

    @Test
    public void aPictureSentInChunksOrWithOtherCacheHeadersShows() {
        // The first pass sends no Cache-Control header and the second a must-revalidate one, for
        // cameras 79 and 80; finally puts back unchunked replies and max-age=120.
        String[] cacheControls = {null, "public, max-age=60, must-revalidate"};
        TestCams.server.chunked = true;
        try {
            for (int i = 0; i < cacheControls.length; i++) {
                TestCams.server.cacheControl = cacheControls[i];
                activity.showCamera(79 + i);
                TestCams.settle();
                assertEquals(79 + i, activity.currentCam.id);
                assertEquals(64, activity.views.imageSwitcher.getCurrentImageBitmap().getWidth());
            }
        } finally {
            TestCams.server.chunked = false;
            TestCams.server.cacheControl = "max-age=120";
        }
    }
}
