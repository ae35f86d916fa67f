/*
 * Shows the welcome screen; on first launch it runs a CamSyncController and, once a sync succeeds,
 * stores an "Inited" flag in the activity's preferences and sets up the button that opens the main
 * screen. Later launches find the flag and set up the button at once.
 */
package com.telterio.road.ontariocams;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

public class WelcomeActivity extends AppCompatActivity implements CamSyncController.SyncCallback {

    private FloatingActionButton fab;
    private SharedPreferences prefs;

    /**
     * Anchors the button to the app bar before showing it.
     */
    private void setupFab() {
        fab.setOnClickListener(new StartMainClickListener(this));
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) fab.getLayoutParams();
        layoutParams.setAnchorId(R.id.app_bar);
        fab.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //FAB implementation

        fab = findViewById(R.id.fab);

        // isInitialized also loads prefs, which onSyncFinished later writes through.
        if (isInitialized()) {
            setupFab();
        } else
            new CamSyncController(this, this).start();
    }

    @Override
    public void onSyncFinished(boolean successful) {
        // A failed sync only shows a snackbar; the button is not set up and no retry starts here.
        if (successful) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("Inited", true);
            editor.commit();
            setupFab();
        } else
            Snackbar.make(fab, "Initialization failed", Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    boolean isInitialized() {
        prefs = getPreferences(Context.MODE_PRIVATE);
        return prefs.getBoolean("Inited", false);
    }
}
