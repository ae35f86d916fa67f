package com.telterio.road.ontariocams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void firstLaunchLoadsTheCamsAndTheButtonOpensTheMainScreen() throws Exception {
        TestCams.startServer();
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        TestCams.settle();

        SQLiteDatabase db = SQLiteDatabase.openDatabase(QueryTask.getDbPath(activity), null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(304, android.database.DatabaseUtils.queryNumEntries(db, "Cam"));
        db.close();
        assertTrue(activity.getPreferences(Context.MODE_PRIVATE).getBoolean("Inited", false));

        View fab = activity.findViewById(R.id.fab);
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }
}
