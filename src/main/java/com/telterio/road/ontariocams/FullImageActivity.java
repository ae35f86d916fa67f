/*
 * Shows one camera image full screen in a zoomable view. The bitmap comes from a static field that
 * must be set before launch, and the camera id and URL come from intent extras. The options menu
 * either closes the screen, saves the image or reloads it; saving disables the save item until a
 * refresh enables it again. The save item's state and the action bar's visibility survive
 * recreation through the saved bundle. The visible flag is set in onStart, cleared in onStop and
 * reported through isOn.
 */
package com.telterio.road.ontariocams;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

/**
 * Full screen image view with zooming. The image to show is received
 * from a static member set through setSharedBitmap.
 */
public class FullImageActivity extends AppCompatActivity implements Toggleable {
    /**
     * Static so the image handed over through setSharedBitmap is there when onCreate runs;
     * saveImage also passes this field to PhotoSaver instead of reading the view.
     */
    private static Bitmap sharedBitmap = null;
    ImageViewTouch imageView;
    ActionBar actionBar;
    int camId;
    private String camUrl;
    private Menu menu;
    private boolean visible = true;
    /**
     * Starts true, may be replaced from the saved bundle in onRestoreInstanceState, and is applied
     * to the save item in onCreateOptionsMenu.
     */
    private boolean saveEnabled = true;
    private boolean actionBarShown = true;
    /**
     * Created on the first refresh with argument 1 and reused for every later refresh.
     */
    private TaskQueue loader;

    /**
     * Passes the bitmap to show to FullImageActivity.
     * @param bitmap the image to display
     */
    static void setSharedBitmap(Bitmap bitmap) {
        sharedBitmap = bitmap;
    }

    /**
     * Asynchronously save image to external storage using PhotoSaver.
     */
    private void saveImage() {
        // With low storage only a snackbar is shown, yet the caller has already disabled the save
        // item, so it stays off until a refresh.
        if (PhotoSaver.hasLowStorage()) {
            Snackbar.make(findViewById(android.R.id.content), getString(R.string.storage_full), Snackbar.LENGTH_LONG).setAction("Action", null).show();
        } else {
            // The file name is "rc" plus the camera id, so camId 42 gives "rc42".
            new PhotoSaver(this).savePhotoAsync(sharedBitmap,
                    String.format("rc%d", camId),
                    new FullImageSaveListener(this));
        }
    }

    /**
     * Asynchronously reload the full screen image of camera.
     */
    private void refreshImage() {
        if (loader == null) loader = new TaskQueue(1);
        loader.fetchBitmap(imageView.getId(), camId, camUrl,
                new BitmapDisplayCallback(this), this);
    }

    @Override
    public boolean isOn() {
        return visible;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image);

        imageView = findViewById(R.id.full_image);
        imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        // If setSharedBitmap was not called before launch, the view starts with whatever the
        // static field holds, possibly null.
        imageView.setImageBitmap(sharedBitmap);

        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        Intent intent = getIntent();
        // A missing extra leaves camId at 0.
        camId = intent.getIntExtra("ExtraCamId", 0);
        camUrl = intent.getStringExtra("ExtraCamUrl");

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.full_image_activity, menu);
        this.menu = menu;
        // Applying saveEnabled here makes a disabled state restored from the bundle carry over to
        // the new menu.
        this.menu.findItem(R.id.action_save).setEnabled(saveEnabled);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                handled = true;
                break;
            case R.id.action_save:
                saveImage();
                // Disabled so the same image is not saved again before a refresh.
                item.setEnabled(false);
                handled = true;
                break;
            case R.id.action_refresh:
                refreshImage();
                // Uses the menu field kept from onCreateOptionsMenu to enable saving once a new
                // image is requested.
                menu.findItem(R.id.action_save).setEnabled(true);
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Restores UI state after an orientation change.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        saveEnabled = savedInstanceState.getBoolean("StateSave", true);
        actionBarShown = savedInstanceState.getBoolean("StateActionBar", true);
        // actionBar was assigned in onCreate, which runs before this restore.
        if (actionBarShown) actionBar.show();
        else actionBar.hide();
    }

    /**
     * Saves the ActionBar and menu item state in case of an orientation change
     * or other configuration changes.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the item's live enabled state rather than saveEnabled, so a save made since
        // creation is remembered.
        outState.putBoolean("StateSave", menu.findItem(R.id.action_save).isEnabled());
        outState.putBoolean("StateActionBar", actionBar.isShowing());
    }

    /**
     * By setting the listener, user can hide and show the ActionBar when
     * tapping the ImageViewTouch.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onStart() {
        super.onStart();
        visible = true;
        // The tap listener is attached only while started; onStop removes it again.
        imageView.setSingleTapListener(new ZoomTapListener(this));
    }

    @Override
    protected void onStop() {
        super.onStop();
        visible = false;
        imageView.setSingleTapListener(null);
    }
}
