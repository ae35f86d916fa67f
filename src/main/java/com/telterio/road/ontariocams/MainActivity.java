/*
 * Runs the map-and-camera screen: a Google map whose markers pick a road camera, an image switcher
 * showing that camera's picture, a sliding panel, a drawer of map options and a save toolbar.
 * onMapReady builds the MarkerMapController, restores saved options and wires the buttons. Images
 * load through tryLoadCamera, which serves a fresh cached bitmap or queues a fetch on the
 * TaskQueue. setViewState reacts to connectivity changes by disabling or reloading the view.
 * onStart creates the caches, loader, callback and StateController and onStop nulls them, so those
 * fields are only usable between the two.
 */
package com.telterio.road.ontariocams;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.Date;
import java.util.Timer;

/**
 * Main activity
 */
public class MainActivity extends AppCompatActivity
        implements OnMapReadyCallback,
                    Toggleable,
                    NavigationView.OnNavigationItemSelectedListener {

    /** UI views */
    public static class MapViews {
        public ImageSwitcherWithEdgeEffect imageSwitcher;
        /**
         * Null until onMapReady stores the map handed over by getMapAsync.
         */
        public GoogleMap map;
        public TextView roadText;
        public TextView northText;
        public TextView southText;
        public ImageView northImage;
        public ImageView southImage;
        /**
         * Set to roadText in onCreate.
         */
        public View contentView;
    }

    /**
     * Each call builds a fresh SlideController, so no slide state survives between calls.
     * showPanel moves slidingView up by its own height and fades the cover out; hidePanel brings
     * it back down to y 0 and darkens the cover.
     */
    class PanelToggleListener extends GestureAdapter {
        @Override
        public void showPanel() {
            new SlideController().slideIn();
        }

        @Override
        public void hidePanel() {
            new SlideController().slideOut();
        }
    }

    /**
     * Handles gestures on the image switcher: tap shows the save toolbar, double tap opens the
     * full image, swipes step to the neighbouring camera, and drags at an end of the road pull the
     * edge glow.
     */
    class ImageGestureListener extends GestureAdapter {
        /**
         * Becomes true when animateBar runs; while true a single tap does nothing.
         */
        boolean barVisible = false;
        Timer hideTimer;
        MainActivity activity;

        @Override
        public void onSingleTap() {
            // The bar is shown and an AutoHideTask is scheduled 3000 ms later on a Timer thread,
            // so it runs off the UI thread.
            if (!barVisible) {
                animateBar(true);
                hideTimer = new Timer();
                hideTimer.schedule(new AutoHideTask(this), 3000);
            }
        }

        @Override
        public void onDoubleTap() {
            openFullImage();
        }

        @Override
        public void onLongPress() {
            // Replays the edge effect and asks for a redraw of the current image on the next
            // animation frame so the glow is drawn.
            views.imageSwitcher.continueEdgeAnimation();
            ViewCompat.postInvalidateOnAnimation(views.imageSwitcher.getCurrentView());
        }

        @Override
        public void onSwipeLeft() {
            // Any swipe stops autoplay first, so polling does not replace the camera the user just
            // chose.
            activity.pauseAutoPlay();
            if (activity.currentCam != null) {
                // A negative eastUid means there is no next camera east, so only the edge
                // animation plays.
                if (activity.currentCam.eastUid < 0) {   //no more next camera
                    views.imageSwitcher.continueEdgeAnimation();
                } else {
                    // true asks indexOfCam for the eastern neighbour; onSwipeRight passes false
                    // for the western one.
                    int nextCam = mapController.indexOfCam(activity.currentCam, true);
                    activity.stateController.setState(2);
                    // Transition code 1 lets tryLoadCamera drop a repeat of the same swipe to the
                    // same camera. The map marker moves only when an image was served or queued,
                    // keeping map and picture in step.
                    if (activity.tryLoadCamera(nextCam, true, 1))
                        mapController.selectCam(nextCam, false, false);
                }
            }
        }

        @Override
        public void onSwipeRight() {
            activity.pauseAutoPlay();
            if (activity.currentCam != null) {
                // A negative westUid means there is no previous camera west.
                if (activity.currentCam.westUid < 0) {    //no more previous camera
                    views.imageSwitcher.continueEdgeAnimation();
                } else {
                    int prevCam = mapController.indexOfCam(activity.currentCam, false);
                    activity.stateController.setState(3);
                    if (activity.tryLoadCamera(prevCam, true, 2))
                        mapController.selectCam(prevCam, false, false);
                }
            }
        }

        @Override
        public void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            super.onScroll(e1, e2, distanceX, distanceY);
            // Edge glow only when the camera lacks a neighbour and the drag heads toward the
            // missing side (a left drag heads east): no east camera allows only distanceX >= 0,
            // no west camera only distanceX <= 0. With both missing, only distanceX == 0 passes.
            if (activity.currentCam != null
                    && (activity.currentCam.westUid < 0 || activity.currentCam.eastUid < 0)
                    && (activity.currentCam.eastUid >= 0 || !(distanceX < 0))
                    && (activity.currentCam.westUid >= 0 || !(distanceX > 0))) {
                // edge 1 when there is no camera to the east, else edge 0
                views.imageSwitcher.setEdge(activity.currentCam.eastUid < 0 ? 1 : 0);

                // The pull is scaled to the view: a 54 px drag on a 1080 px wide switcher gives
                // 0.05, and the touch height gives the glow's vertical position from 0 to 1.
                views.imageSwitcher.onEdgePull(distanceX / views.imageSwitcher.getWidth(),
                                               e2.getY() / views.imageSwitcher.getHeight());
            }
        }

        /**
         * The activity reference comes in through the constructor, though the inner class can also
         * reach the outer fields such as views and mapController directly.
         */
        ImageGestureListener(MainActivity activity) {
            this.activity = activity;
        }

        /**
         * Animates the toolbar's Y over 200 ms: to its layout top margin when showing, or to minus
         * its height (just above the top) when hiding. ControlsAnimListener is told which way it
         * went.
         */
        final void animateBar(boolean show) {
            barVisible = true;
            ObjectAnimator animator = new ObjectAnimator();
            animator.setTarget(saveToolbar);
            animator.setPropertyName("Y");
            animator.setDuration(200);
            animator.setFloatValues(show
                    ? (float) ((ViewGroup.MarginLayoutParams) saveToolbar.getLayoutParams()).topMargin
                    : -saveToolbar.getHeight());
            animator.addListener(new ControlsAnimListener(this, show));
            animator.start();
        }

        /**
         * Cancels the pending auto-hide so the timer cannot fire after the bar has already been
         * animated out here.
         */
        void cancelHide() {
            if (hideTimer != null)
                hideTimer.cancel();
            animateBar(false);
        }
    }

    public MapViews views;
    /**
     * Last state passed to setViewState: 1 no network, 2 wifi, 3 mobile. While it is 1,
     * tryLoadCamera loads nothing.
     */
    public int connectionState;
    /**
     * Set to the current time in onStart.
     */
    public Date lastUpdate;
    public Camera currentCam;
    public StateController stateController;
    public int previousCamId;
    public MarkerMapController mapController;
    /**
     * Recreated in onStart and nulled in onStop; tryLoadCamera reads fresh entries from it.
     */
    public ExpiringBitmapCache camRegistry;
    BitmapDiskCache diskCache;
    /** data loading task queue */
    TaskQueue loader;
    GestureDetector imageGestures;
    GestureDetector panelGestures;
    GestureDetector stateGestures;
    String dbPath;
    RelativeLayout saveToolbar;
    ViewGroup coverLayer;
    /**
     * Camera id read from preferences, 78 when none was saved; reloaded when the network returns
     * and no camera is current.
     */
    int defaultCamId;
    ViewGroup slidingView;

    boolean tiltOn = false;
    /**
     * True from onStart until onStop; returned by isOn.
     */
    boolean visible = true;
    boolean resumed = false;

    private ConnectivityReceiver connectivityReceiver;
    private CamListDialog listDialog;
    private ImageTask.ImageCallback loadCallback;
    private ImageButton autoPlayButton;
    private ImageButton saveButton;
    private ImageButton fullButton;
    private ImageButton tiltButton;
    private ScreenReceiver screenReceiver;
    /**
     * Guards the connectivity receiver so it is never registered twice or unregistered when not
     * registered.
     */
    private boolean receiverRegistered = false;
    /**
     * Transition code and camera of the last load tryLoadCamera accepted, used to drop an
     * identical repeat; onStart resets the transition to -1.
     */
    private int lastTransition = -1;
    private int lastCamIndex = 0;
    ImageGestureListener gestureHandler;
    private NavigationView navigationView;
    /**
     * Builds a 0-to-1 animator whose ColorFadeListener blends a target view's colour from
     * fromColor to toColor, handing it a scratch HSV array plus both colours' HSV and alpha.
     */
    static class ColorFade {
        View target;
        int fromColor;
        private int toColor;
        boolean instant;

        ColorFade(boolean instant) {
            this.instant = instant;
        }

        ValueAnimator createColorAnimator() {
            float[] fromHSV = new float[3], toHSV = new float[3], mixHSV = new float[3];
            final int fromAlpha = Color.alpha(fromColor);
            final int toAlpha = Color.alpha(toColor);
            // When instant, the HSV conversion is skipped and both HSV arrays keep their zero
            // defaults; only the two alphas come from the colours.
            if (!instant) {
                Color.colorToHSV(fromColor, fromHSV);
                Color.colorToHSV(toColor, toHSV);
            }

            ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
            animator.addUpdateListener(new ColorFadeListener(this, mixHSV, fromHSV, toHSV, fromAlpha, toAlpha));
            return animator;
        }

        void setFromColor(int color) {
            fromColor = color;
        }

        void setToColor(int color) {
            toColor = color;
        }

        void setTarget(View view) {
            target = view;
        }
    }

    /** slide controller */
    class SlideController {
        /**
         * Instant fade on coverLayer, so the darkening changes by alpha alone.
         */
        private ColorFade colorFade;
        AnimatorSet animatorSet = null;
        ObjectAnimator slideAnimator = null;
        boolean hidden;
        final MainActivity activity = MainActivity.this;

        /**
         * Slide animator and colour fade run together in one 350 ms AnimatorSet; NavAnimListener
         * gets this controller, whose hidden flag tells it which direction ran.
         */
        public SlideController() {
            colorFade = new ColorFade(true);
            colorFade.setTarget(coverLayer);
            slideAnimator = new ObjectAnimator();
            slideAnimator.setTarget(slidingView);
            slideAnimator.setPropertyName("Y");

            animatorSet = new AnimatorSet();
            animatorSet.setDuration(350);
            animatorSet.addListener(new NavAnimListener(this, MainActivity.this));
        }

        public void slideIn() {
            hidden = false;
            colorFade.setFromColor(0x8c000000);
            colorFade.setToColor(Color.TRANSPARENT);
            animatorSet.playTogether(colorFade.createColorAnimator(), slideAnimator);

            // Values are set after playTogether but before start, which is when the animator reads
            // them; slidingView moves from y 0 to minus its height.
            slideAnimator.setFloatValues(0, -slidingView.getHeight());
            animatorSet.setInterpolator(new AccelerateInterpolator());
            animatorSet.start();
        }

        public void slideOut() {
            hidden = true;
            // A view still invisible has never been placed, so it is put just above the top edge
            // first and then slides down into view instead of appearing at its layout spot.
            if (slidingView.getVisibility() == View.INVISIBLE) {
                slidingView.setY(-slidingView.getHeight());
                slidingView.setVisibility(View.VISIBLE);
            }
            colorFade.setFromColor(Color.TRANSPARENT);
            colorFade.setToColor(0x8c000000);
            animatorSet.playTogether(colorFade.createColorAnimator(), slideAnimator);

            // Starts from the current Y, so a view stopped part way carries on to 0 without a
            // jump.
            slideAnimator.setFloatValues(slidingView.getY(), 0);

            animatorSet.setInterpolator(new FastOutSlowInInterpolator());
            animatorSet.start();
        }
    }


    CameraImageTask.ImageLoadCallback createCameraCallback(Camera cam) {
        // Callback bound to one camera, for loads tied to that specific camera.
        return new SpotImageCallback(this, cam);
    }

    void setMenuChecked(int menuItem, boolean checked) {
        MenuItem viewItem = navigationView.getMenu().findItem(menuItem);
        // Ids missing from the drawer menu are ignored.
        if (viewItem != null) {
            viewItem.setChecked(checked);
        }
    }

    void setChildrenClickable(ViewGroup container, boolean clickable) {
        final int count = container.getChildCount();
        for (int index = 0; index < count; index ++) {
            container.getChildAt(index).setClickable(clickable);
        }
    }

    private void setupImageSwitcher(ImageSwitcher switcher) {
        //imageSwitcher factory
        switcher.setFactory(new ImageViewFactory(this));
    }

    /**
     * Applies one drawer option to the map and menu. Satellite and traffic change the map and the
     * check mark; reference only slides the panel; tilt is skipped while mapController is null.
     */
    private void applyMapOption(int item, boolean isOn) {
        MenuItem menuItem = navigationView.getMenu().findItem(item);
        // views.map is read here, so satellite and traffic need onMapReady to have run.
        GoogleMap map = views.map;
        switch (item) {
            case R.id.nav_satellite:
                map.setMapType(isOn ? GoogleMap.MAP_TYPE_SATELLITE : GoogleMap.MAP_TYPE_NORMAL);
                menuItem.setChecked(isOn);
                break;

            case R.id.nav_reference:
                if (isOn)
                    new PanelToggleListener().hidePanel();
                else
                    new PanelToggleListener().showPanel();
                break;

            case R.id.nav_traffic:
                map.setTrafficEnabled(isOn);
                menuItem.setChecked(isOn);
                break;

            case R.id.nav_tilt:
                if (mapController != null) {
                    // The checked state is the reverse of the flag given to the icon and to
                    // setTilt: isOn true calls setTilt(false) and shows the tilt-1 icon.
                    updateTiltIcon(!isOn);
                    mapController.setTilt(!isOn);
                    menuItem.setChecked(isOn);
                    tiltOn = isOn;
                }
                break;
        }
    }

    /** Enables or disables the tilt item of the drawer while the tilt button holds the map. */
    void setMenuEnabled(boolean enabled) {
        // findItem is dereferenced directly, so the tilt item must exist in the drawer menu.
        navigationView.getMenu().findItem(R.id.nav_tilt).setEnabled(enabled);
    }

    /** Checks or unchecks a drawer item and shows the tilt button's icon to match. */
    void toggleMenuItemIcon(int menuItem, boolean isOn) {
        setMenuChecked(menuItem, isOn);
        // Uses the same reversal as applyMapOption: a checked item shows the tilt-1 icon.
        updateTiltIcon(!isOn);
    }

    private void updateTiltIcon(boolean isOn) {
        // true shows the tilt-0 icon, false the tilt-1 icon.
        if (isOn)
            tiltButton.setImageResource(R.drawable.ic_map_tilt_0_grey);
        else
            tiltButton.setImageResource(R.drawable.ic_map_tilt_1_grey);
    }

    private void setMapEnabled(boolean enabled) {
        views.roadText.setEnabled(enabled);
        MenuItem menuItem = navigationView.getMenu().findItem(R.id.nav_reference);
        menuItem.setEnabled(enabled);
        // Disabling also clears the road name, slides the panel into view and unchecks the
        // reference item, so the controls are not left hidden while the map is off.
        if (!enabled) {
            views.roadText.setText("");
            new PanelToggleListener().showPanel(); //force to display controls
            menuItem.setChecked(false);
        }
    }

    private boolean isMenuChecked(int menuItem) {
        MenuItem viewItem = navigationView.getMenu().findItem(menuItem);
        // Assumes the item exists; a missing id would throw here.
        return viewItem.isChecked();
    }

    private ImageTask.ImageCallback createDefaultCallback() {
        return new SpotDisplayCallback(this);
    }

    final void saveImage() {
        if (currentCam != null) {
            Bitmap photo = views.imageSwitcher.getCurrentImageBitmap();
            // Storage is checked first; when low only a snackbar appears and nothing is written.
            if (PhotoSaver.hasLowStorage())
                Snackbar.make(findViewById(android.R.id.content), getString(R.string.storage_full), Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            else {
                // Saved in the background under a name from the camera id, e.g. camera 42 gives
                // "rc42"; SaveResultListener receives the outcome.
                new PhotoSaver(this).savePhotoAsync(photo,
                                                String.format("rc%d", currentCam.id),
                                                new SaveResultListener(this));
            }
        }
    }

    final void openFullImage() {
        if (currentCam != null) {
            // The bitmap goes through a static on FullImageActivity rather than the intent; only
            // the camera id and URL travel as extras.
            FullImageActivity.setSharedBitmap(views.imageSwitcher.getCurrentImageBitmap());
            Intent intent = new Intent(this, FullImageActivity.class)
                    .putExtra("ExtraCamId", currentCam.id)
                    .putExtra("ExtraCamUrl", currentCam.camUrl);
            startActivity(intent);
        }
    }

    private void registerConnectivityReceiver() {
        if (!receiverRegistered) {
            registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            receiverRegistered = true;
        }
    }

    private void unregisterConnectivityReceiver() {
        if (receiverRegistered) {
            unregisterReceiver(connectivityReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * Reads currentCam.id, so it must only run with a current camera, as onStop checks.
     */
    private void savePreferences() {
        SharedPreferences.Editor editor = getPreferences(Context.MODE_PRIVATE).edit();
        editor.putInt("CamId", currentCam.id);
        editor.putBoolean("MapSatellite", isMenuChecked(R.id.nav_satellite));
        editor.putBoolean("MapTraffic", isMenuChecked(R.id.nav_traffic));
        editor.putBoolean("MapTilt", isMenuChecked(R.id.nav_tilt));
        if (views.map != null) {
            CameraPosition position = views.map.getCameraPosition();
            // SharedPreferences has no double type, so coordinates are stored as their raw long
            // bits and rebuilt by loadCameraPosition without loss.
            editor.putLong("CamLat", Double.doubleToRawLongBits(position.target.latitude));
            editor.putLong("CamLng", Double.doubleToRawLongBits(position.target.longitude));
            editor.putFloat("CamZoom", position.zoom);
            editor.putFloat("CamTilt", position.tilt);
            editor.putFloat("CamBearing", position.bearing);
        }
        // commit writes synchronously, so the values are on disk before onStop goes on.
        editor.commit();
    }

    /**
     * Called from onMapReady after mapController exists, so the tilt option is not skipped.
     */
    private void restorePreferences() {
        SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);
        defaultCamId = preferences.getInt("CamId", 78);

        applyMapOption(R.id.nav_satellite, preferences.getBoolean("MapSatellite", false));
        applyMapOption(R.id.nav_traffic, preferences.getBoolean("MapTraffic", false));
        applyMapOption(R.id.nav_tilt, preferences.getBoolean("MapTilt", false));
    }

    final CameraPosition loadCameraPosition() {
        CameraPosition position = null;
        SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);
        double cameraLat, cameraLng;
        float cameraZoom, cameraTilt, cameraBearing;
        // Returns null when no map position was ever saved; showCameraAt then falls back to
        // showCamera.
        if (preferences.contains("CamLat")) {
            long latBits = preferences.getLong("CamLat", 0);
            cameraLat = (latBits == 0) ? 0 : Double.longBitsToDouble(latBits);
            long lngBits = preferences.getLong("CamLng", 0);
            cameraLng = (lngBits == 0) ? 0 : Double.longBitsToDouble(lngBits);
            cameraZoom = preferences.getFloat("CamZoom", 0);
            cameraTilt = preferences.getFloat("CamTilt", 0);
            cameraBearing = preferences.getFloat("CamBearing", 0);
            position = CameraPosition.builder()
                    .target(new LatLng(cameraLat, cameraLng))
                    .zoom(cameraZoom)
                    .tilt(cameraTilt)
                    .bearing(cameraBearing)
                    .build();
        }
        return position;
    }

    /**
     * Stops autoplay, puts the StateController in state 1 if not already, loads the image without
     * consulting the cache and selects the marker with both flags true.
     */
    public void showCamera(int camId) {
        pauseAutoPlay();
        if (stateController.state != 1)
            stateController.switchState(views.imageSwitcher, 1);
        markCamera(camId);
        mapController.selectCam(camId, true, true);
    }

    /**
     * With a saved position the map moves to it through moveToCam instead of selectCam, and
     * autoplay is not paused here.
     */
    public void showCameraAt(int camIndex, CameraPosition position) {
        if (position == null)
            showCamera(camIndex);
        else {
            if (stateController.state != 1)
                stateController.switchState(views.imageSwitcher, 1);
            markCamera(camIndex);
            mapController.moveToCam(camIndex, position);
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        views.map = map;
        // The controller must exist before restorePreferences, since the tilt option is skipped
        // while mapController is null.
        mapController = new MarkerMapController(map, this);

        // The save toolbar starts above the top edge and invisible, matching where animateBar
        // hides it.
        saveToolbar.setY(-saveToolbar.getHeight());
        saveToolbar.setVisibility(View.INVISIBLE);
        restorePreferences();

        loader.queryCams(coverLayer.getId(), 3, -1, dbPath, new AreaListCallback(this), this);

        autoPlayButton.setOnClickListener(new AutoPlayClickListener(this));

        views.roadText.setOnTouchListener(new MapTouchListener(this));
        views.imageSwitcher.setOnTouchListener(new OverlayTouchListener(this));

        // Not clickable, so touches on the cover layer reach the views beneath.
        coverLayer.setClickable(false); //transparent clicks
        saveButton.setOnClickListener(new SaveClickListener(this));
        fullButton.setOnClickListener(new FullImageClickListener(this));

        map.setOnCameraChangeListener(new CameraTiltListener(this));
        tiltButton.setOnClickListener(new TiltToggleClickListener(this));
    }

    /**
     * Loads only when online, when camera differs from the current one, and, for a positive
     * transition code, when this is not the same transition to the same camera as the last
     * accepted call. With ignoreCache true a fresh camRegistry entry goes straight to
     * loadCallback; otherwise a fetch is queued on loader. Returns true if the image was served or
     * queued.
     */
    boolean tryLoadCamera(int camera, boolean ignoreCache, int transition) {
        boolean queried = false;
        if (connectionState != 1 &&
                (currentCam == null || camera != currentCam.id) &&
                (transition <= 0 || transition != lastTransition || camera != lastCamIndex)) {
            lastTransition = transition;
            lastCamIndex = camera;
            if (ignoreCache) {
                CachedImage cache = camRegistry.getFresh(camera);
                if (cache != null) {
                    loadCallback.onImageLoaded(views.imageSwitcher.getId(), camera, cache.camera, cache.image, cache.date);
                    return true;
                }
            }
            loader.fetchImage(views.imageSwitcher.getId(), camera, dbPath, loadCallback, this);
            queried = true;
        }
        return queried;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        switch (id) {
            case R.id.nav_intro:
                // Closes this screen, leaving whatever activity lies beneath it.
                this.finish();
                break;

            case R.id.nav_reference:
            case R.id.nav_satellite:
            case R.id.nav_traffic:
            case R.id.nav_tilt:
                // Each toggle item passes the reverse of its current check, so a tap flips the
                // option.
                applyMapOption(id, !item.isChecked());
                break;

            case R.id.nav_save:
                saveImage();
                break;

            case R.id.nav_developer:
                item.setChecked(!item.isChecked());
                break;
        }

        // The drawer is closed and true returned for every item, handled or not.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    void markCamera(int index) {
        // Uses transition -1 so the repeat check never drops it, and no cache lookup.
        tryLoadCamera(index, false, -1);
    }

    void setPlayIcon(boolean isPlay) {
        // true shows the pause icon, since autoplay is then running.
        if (isPlay)
            autoPlayButton.setImageResource(R.drawable.ic_pause);
        else
            autoPlayButton.setImageResource(R.drawable.ic_play);
    }

    // states: 1 no network, 2 wifi, 3 mobile
    void setViewState(int newState) {
        // The old state is kept to detect a return from 1; any value other than 1, 2 or 3 only
        // updates connectionState.
        final int lastState = connectionState;
        connectionState = newState;

        switch (newState) {
            case 2:
                if (lastState == 1) {
                    setMapEnabled(true);
                    int lastIndex = (currentCam == null ? defaultCamId : currentCam.id);
                    // Clearing currentCam stops tryLoadCamera from skipping the reload as the same
                    // camera.
                    currentCam = null;
                    views.imageSwitcher.setEnabled(true);
                    showCamera(lastIndex);
                }
                autoPlayButton.setVisibility(View.VISIBLE);
                break;

            case 1:
                pauseAutoPlay();
                autoPlayButton.setVisibility(View.INVISIBLE);
                setMapEnabled(false);
                stateController.stop();
                views.imageSwitcher.setEnabled(false);
                // Disabled switcher shows a fixed no-network image in place of the camera picture.
                views.imageSwitcher.setCurrentImageResource(R.drawable.net_not_available);
                break;

            case 3:
                if (lastState == 1) {
                    setMapEnabled(true);
                    int lastIndex = (currentCam == null ? defaultCamId : currentCam.id);
                    currentCam = null;
                    autoPlayButton.setVisibility(View.VISIBLE);
                    views.imageSwitcher.setEnabled(true);
                    showCamera(lastIndex);
                }
                else {
                    // On mobile data autoplay is paused and its button hidden unless the state
                    // just changed from no network.
                    pauseAutoPlay();
                    autoPlayButton.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    @Override
    public boolean isOn() {return visible;}

    public void clearListDialog() {listDialog = null;}

    void pauseAutoPlay() {
        // Does nothing before the map is ready or when not polling.
        if (mapController != null && mapController.isPolling())
            mapController.stopPolling();
    }

    void toggleAutoPlay() {
        // mapController must already exist, i.e. onMapReady has run.
        if (mapController.isPolling())
            mapController.stopPolling();
        else
            mapController.startPolling();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back closes an open drawer first and only then leaves the activity.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Finds the views, builds the gesture detectors and receivers and requests the map; receivers
     * are registered in onResume and the map arrives later in onMapReady.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        slidingView = findViewById(R.id.sliding_view);
        saveButton = findViewById(R.id.cam_save);
        fullButton = findViewById(R.id.cam_full);
        tiltButton = findViewById(R.id.map_button_tilt);
        saveToolbar = findViewById(R.id.save_toolbar);

        autoPlayButton = findViewById(R.id.autoplayBtn);

        coverLayer = findViewById(R.id.coverLayer);
        views = new MapViews();
        views.imageSwitcher = findViewById(R.id.imageSwitcher);
        setupImageSwitcher(views.imageSwitcher);
        views.roadText = findViewById(R.id.textRoad);
        views.contentView = views.roadText;
        views.northText = findViewById(R.id.north_text);
        views.southText = findViewById(R.id.south_text);
        views.northImage = findViewById(R.id.north_image);
        views.southImage = findViewById(R.id.south_image);

        // each detector only handles the listed gesture codes
        panelGestures = new GestureDetector(this, new GestureHandler(new int[] {3}, new PanelToggleListener()));
        stateGestures = new GestureDetector(this, new GestureHandler(new int[] {1}, new PanelToggleListener()));
        gestureHandler = new ImageGestureListener(this);
        imageGestures = new GestureDetector(this,
                new GestureHandler(new int[] {2, 4, 5, 8, 9, 6},
                        gestureHandler));

        // Database path passed to every loader query and fetch.
        dbPath = QueryTask.getDbPath(this);

        //BroadcastReceiver
        screenReceiver = new ScreenReceiver(this);
        // Constructed here but registered only in onResume and released in onPause.
        connectivityReceiver = new ConnectivityReceiver(this);

        apiClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
        ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        if (id == R.id.action_list) {
            // Only one list dialog at a time; clearListDialog nulls the field so another can open.
            if (listDialog == null) {
                listDialog = new CamListDialog();
                listDialog.show(getFragmentManager(), "DialogList");
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // stateController is still set here; onStop nulls it after onPause has run.
        stateController.stop();
        resumed = false;

        // Unregistered unconditionally because onResume always registers it.
        unregisterReceiver(screenReceiver);
        unregisterConnectivityReceiver();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        resumed = true;

        //register Broadcast receivers

        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);

        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(screenReceiver, filter);

        registerConnectivityReceiver();

        // Restarted only when a camera is already shown.
        if (currentCam != null)
            stateController.start(100);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onStart() {
        super.onStart();

        // New caches and loader on each start because onStop drops them; the disk cache index is
        // loaded before any fetch can use it.
        camRegistry = new ExpiringBitmapCache(2);
        diskCache = new BitmapDiskCache(this, 60);

        diskCache.loadIndex();
        //restart internals
        stateController = new StateController(this);

        loadCallback = createDefaultCallback();
        loader = new TaskQueue(5);

        visible = true;
        // Reset so the first swipe after a restart is never dropped as a repeat.
        lastTransition = -1;
        lastUpdate = new Date();

        // App indexing session opened here and closed in onStop.
        apiClient.connect();
        Action viewAction =
                Action.newAction("http://schema.org/ViewAction", "Main Page", Uri.parse("http://host/path"), Uri.parse("android-app://com.example.road.ontariocams/http/host/path"));
        AppIndex.AppIndexApi.start(apiClient, viewAction);
    }

    @Override
    public void onStop() {
        super.onStop();
        visible = false;
        camRegistry = null;
        diskCache = null;
        // Pending loads are cancelled before the loader is dropped so none report to the nulled
        // callback.
        loader.cancelAll();
        loader = null;
        loadCallback = null;
        // mapController is null until the map is ready.
        if (mapController != null)
            mapController.stopPolling();
        stateController = null;
        // Skipped with no current camera, since savePreferences reads its id.
        if (currentCam != null)
            savePreferences();

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);

        Action viewAction =
                Action.newAction("http://schema.org/ViewAction", "Main Page", Uri.parse("http://host/path"), Uri.parse("android-app://com.example.road.ontariocams/http/host/path"));
        AppIndex.AppIndexApi.end(apiClient, viewAction);
        apiClient.disconnect();
    }

    // returns 1 for no network, 2 for wifi, 3 for mobile
    int currentNetworkType() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Starts at 1, so no active network, a disconnected one and connected types other than
        // wifi or mobile all give 1.
        int stateLevel = 1;
        if (!(networkInfo != null && networkInfo.isConnectedOrConnecting())) {
            stateLevel = 1;
        }
        else {
            int netType = networkInfo.getType();
            if (netType == ConnectivityManager.TYPE_WIFI) {
                stateLevel = 2;
            } else if (netType == ConnectivityManager.TYPE_MOBILE) {
                stateLevel = 3;
            }
        }
        return stateLevel;
    }

    /**
     * Built in onCreate, connected in onStart and disconnected in onStop.
     */
    private GoogleApiClient apiClient;
}
