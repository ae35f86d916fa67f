/*
 * Checks WelcomeActivity's first-launch sync and its failure path against TestCams' server.
 * Success is read from the app database (the Cam table), the "Inited" preference and the fab's
 * visibility. A second launch must queue no work. Failure is driven by feeding CamSyncController a
 * short list directly.
 */
package com.telterio.road.ontariocams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Before
    public void start() throws Exception {
        TestCams.startServer();
    }

    private boolean inited(WelcomeActivity activity) {
        // A missing "Inited" key reads as false, so a fresh install counts as not inited.
        return activity.getPreferences(Context.MODE_PRIVATE).getBoolean("Inited", false);
    }

    @Test
    public void firstLaunchLoadsTheCamsAndTheButtonOpensTheMainScreen() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        TestCams.settle();

        SQLiteDatabase db = SQLiteDatabase.openDatabase(QueryTask.getDbPath(activity), null, SQLiteDatabase.OPEN_READONLY);
        // A full sync stores 304 cams, 30 of them with Code 2.
        assertEquals(304, DatabaseUtils.queryNumEntries(db, "Cam"));
        assertEquals(30, DatabaseUtils.queryNumEntries(db, "Cam", "Code=?", new String[] {"2"}));
        db.close();
        assertTrue(inited(activity));

        View fab = activity.findViewById(R.id.fab);
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());

        WelcomeActivity later = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // With "Inited" already set, a second launch queues no background task and shows the fab
        // without settling.
        assertFalse(TestCams.executor.hasQueuedTasks());
        assertEquals(View.VISIBLE, later.findViewById(R.id.fab).getVisibility());
    }

    @Test
    public void aListThatIsNot304CamsFailsTheSync() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // 303 empty Cams, one short of 304, are passed straight to onCamsLoaded with the activity
        // as listener, skipping the network load.
        new CamSyncController(activity, activity).onCamsLoaded(new ArrayList<>(Collections.nCopies(303, new Cam())));
        // Runs the main-thread message that shows the failure snackbar.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(TestCams.shows(activity.getWindow().getDecorView(), "Initialization failed"));
        assertFalse(inited(activity));
        assertFalse(activity.findViewById(R.id.fab).isShown());
    }
}
