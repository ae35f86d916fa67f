/*
 * Checks saving camera pictures and the full-screen image view on top of TestCams.startMain, which
 * syncs the database and shows camera 78. saved() lists the public Pictures/Road_Cams_ON folder.
 * openFullImage double-taps the image switcher and builds FullImageActivity from the recorded
 * intent. The tests then drive the toolbar menu, taps and recreation, and check the saved files,
 * the shown bitmap and the action bar.
 */
package com.telterio.road.ontariocams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import it.sephiroth.android.library.imagezoom.graphics.FastBitmapDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SaveAndFullImageTest {
    private MainActivity activity;

    @Before
    public void showDefaultCamera() throws Exception {
        activity = TestCams.startMain();
    }

    private static String[] saved() {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Road_Cams_ON");
        // folder.list() gives null while the folder does not exist, so before the first save this
        // returns an empty array rather than failing.
        return folder.list() == null ? new String[0] : folder.list();
    }

    private static Bitmap shown(FullImageActivity full) {
        return ((FastBitmapDrawable) full.imageView.getDrawable()).getBitmap();
    }

    private static Menu menu(FullImageActivity full) {
        return ((Toolbar) full.findViewById(R.id.action_bar)).getMenu();
    }

    private ActivityController<FullImageActivity> openFullImage() {
        // Two taps with idle(100) between them move the clock 100 ms, so the second tap lands
        // close enough to the first to count as a double tap.
        TestCams.tap(activity.views.imageSwitcher, 100, 100);
        TestCams.idle(100);
        TestCams.tap(activity.views.imageSwitcher, 100, 100);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ActivityController<FullImageActivity> full = Robolectric.buildActivity(FullImageActivity.class, intent).setup();
        // Runs the main-thread messages posted while the activity was set up.
        TestCams.idle(0);
        return full;
    }

    @Test
    public void theSaveButtonSavesThePictureAndADoubleTapShowsItFullScreen() {
        activity.findViewById(R.id.cam_save).performClick();
        TestCams.settle();
        assertEquals(1, saved().length);
        // The name holds camera id 78 followed by two groups of six digits.
        assertTrue(saved()[0].matches("rc78_\\d{6}_\\d{6}\\.jpg"));
        assertTrue(TestCams.shows(activity.getWindow().getDecorView(), "Picture saved"));

        FullImageActivity full = openFullImage().get();
        assertEquals(78, full.camId);
        // assertSame shows that the full view gets the very Bitmap object the main screen shows,
        // not a reloaded copy.
        assertSame(activity.views.imageSwitcher.getCurrentImageBitmap(), shown(full));
        TestCams.tap(full.imageView, 50, 50);
        // Moves the clock 400 ms so that delayed handlers for the tap, and the bar's hide, run
        // before the check.
        TestCams.idle(400);
        assertFalse(full.actionBar.isShowing());
        TestCams.tap(full.imageView, 50, 50);
        TestCams.idle(400);
        assertTrue(full.actionBar.isShowing());

        shadowOf(full).clickMenuItem(android.R.id.home);
        assertTrue(full.isFinishing());
    }

    @Test
    public void theFullViewSavesOnceUntilARefreshAndKeepsThatOnRotation() {
        ActivityController<FullImageActivity> controller = openFullImage();
        FullImageActivity full = controller.get();
        Bitmap before = shown(full);
        menu(full).performIdentifierAction(R.id.action_save, 0);
        TestCams.settle();
        assertEquals(1, saved().length);
        // After one save the save item stays disabled, which keeps a picture from being saved
        // twice.
        assertFalse(menu(full).findItem(R.id.action_save).isEnabled());

        menu(full).performIdentifierAction(R.id.action_refresh, 0);
        TestCams.settle();
        assertTrue(menu(full).findItem(R.id.action_save).isEnabled());
        // A refresh loads a new Bitmap object, 64 px wide like every main picture TestCams writes,
        // and enables saving again.
        assertNotSame(before, shown(full));
        assertEquals(64, shown(full).getWidth());

        menu(full).performIdentifierAction(R.id.action_save, 0);
        // Saving disables the item again and the bar is hidden before recreate(), so the checks
        // below show that both states outlive recreation.
        full.actionBar.hide();
        full = controller.recreate().get();
        TestCams.idle(0);
        assertFalse(menu(full).findItem(R.id.action_save).isEnabled());
        assertFalse(full.actionBar.isShowing());
    }

    @Test
    public void withoutRoomThePictureIsNotSaved() throws Exception {
        // the app's folder on a file system with no free space
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        Files.createSymbolicLink(new File(pictures, "Road_Cams_ON").toPath(), Paths.get("/proc"));
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_save, 0);
        TestCams.idle(0);
        assertFalse(TestCams.executor.hasQueuedTasks());
        assertTrue(TestCams.shows(activity.getWindow().getDecorView(), "Not enough storage to save the picture"));
    }
}
