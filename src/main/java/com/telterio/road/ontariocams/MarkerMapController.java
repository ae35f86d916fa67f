package com.telterio.road.ontariocams;

import android.graphics.Point;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

public class MarkerMapController {

    /**
     * Timer task that steps the selection to a neighbouring camera on each tick, in one direction
     * fixed at construction.
     */
    class AutoPanTask extends TimerTask {

        // Outer controller, for the runnables posted to the UI thread.
        final MarkerMapController controller = MarkerMapController.this;

        /**
         * Starts null so the first tick never skips.
         */
        private Camera currentCam = null;
        Camera targetCam = null;

        /**
         * true steps along eastUid, false along westUid.
         */
        boolean reverse = false;

        AutoPanTask(Camera cam, int lastCamId){
            // Both tests below assign noLocation, so it ends true exactly when cam is at an end of
            // its chain, and the direction is then forced away from that end.
            boolean noLocation = true;

            // Determine direction.
            if (noLocation = cam.eastUid < 0){
                // If there's no camera to the east, we're
                // moving westward.
                reverse = false;

            }else if (noLocation = cam.westUid < 0){

                // If there's no camera to the west, we're
                // moving eastward.
                reverse = true;
            }

            // If the direction is not obvious.
            if (!noLocation && lastCamId >= 0) {
                // Reached only when cam has neighbours on both sides and a previous camera is
                // known.
                boolean determined = false;
                final Camera lastCam = findCamById(lastCamId);

                // cam is the west neighbour of the last camera, so the last step went west; keep
                // heading west.
                if (lastCam.westUid == cam.uid) {

                    reverse = false;
                    determined = true;

                } else if (lastCam.eastUid == cam.uid) {

                    reverse = true;
                    determined = true;
                }

                // Otherwise continue the way longitude changed: going from -79.5 to -79.4 gives
                // +0.1, so keep going east.
                if (!determined) {

                    // Otherwise guess the direction from
                    // the longitudes.
                    reverse = cam.longitude - lastCam.longitude > 0;
                }
            }
        }

        @Override
        public void run(){
            // Timer will invoke on a different thread. Before
            // any UI operations, make sure we're running on the
            // thread where the UI lives by using the UI
            // thread's Handler. Runnable will execute what's
            // inside the run() method of it on the UI thread.

            // Skip if we've been here before.
            if (this.currentCam != null &&
                this.currentCam.id == activity.currentCam.id){
                // The activity still shows the camera this task last stepped from, so this tick is
                // skipped rather than stepping from the same camera twice.
                return;
            }

            // resumed is checked on every tick, so leaving the foreground ends auto-play at the
            // next tick.
            if ((reverse && activity.currentCam.eastUid < 0) ||
                    (!reverse && activity.currentCam.westUid < 0) ||
                    !activity.resumed){
                // Stop if there are no more valid
                // connections to go along.
                // Also check if the activity is in the
                // foreground.

                activity.runOnUiThread(new StopPollRunnable(this));

            }else {

                // Get where we're going.
                this.currentCam = activity.currentCam;
                // Assigned here on the timer thread and read back on the main thread by
                // ShowPollRunnable.
                int targetId = reverse? currentCam.eastUid : currentCam.westUid;

                // null when no camera has that uid.
                this.targetCam = findCamByUid(targetId);

                // Display the next photo!
                activity.runOnUiThread(new ShowPollRunnable(this));
            }
        }
    }

    final private BitmapDescriptor markerIcon = BitmapDescriptorFactory
        .defaultMarker(BitmapDescriptorFactory.HUE_AZURE);

    final private BitmapDescriptor markerIconAlt = BitmapDescriptorFactory
            .defaultMarker(BitmapDescriptorFactory.HUE_ROSE);

    /**
     * Tilt applied by setTilt when not flat.
     */
    private static int DEFAULT_TILT = 40;

    MainActivity activity;
    /**
     * Markers keyed by camera id; filled by setCams.
     */
    private Hashtable<Integer, Marker> markers;
    ArrayList<Camera> cams;
    /**
     * Non-null exactly while auto-play runs; isPolling relies on that.
     */
    private Timer timer;
    Marker selectedMarker;

    private GoogleMap map;

    MarkerMapController(GoogleMap map, MainActivity act){
        this.map = map;
        this.activity = act;
    }

    /**
     * A non-null position is applied as given, skipping the zoom clamping in centerOnMarker.
     */
    private void animateToMarker(Marker md, CameraPosition position){
        moveToMarker(md, false, false, false, position);
    }

    /**
     * Recentres on a marker with the zoom clamped to 12..16, or set to 14 on reset.
     */
    private void centerOnMarker(Marker md, boolean isSelection,
        boolean doReset, boolean adjustMarker){

        CameraPosition prevPos = map.getCameraPosition();

        // If the camera had been tilted, keep that.
        float tilt = prevPos.tilt;
        float bearing = prevPos.bearing;

        float zoom = prevPos.zoom;

        if (doReset){
            zoom = 14;

        }else if (zoom > 16){
            // if it's zoomed in too much, bring it back
            // to acceptable level.
            zoom = 16;

        }else if (zoom < 12){

            // if it's too far, bring it back
            zoom = 12;
        }

        // Position of the marker to center on.
        LatLng target = md.getPosition();

        // Stays true unless the distance check below runs and finds a long trip; it chooses
        // between the two map updates at the end.
        boolean shortTravel = true;

        // When selecting a camera with adjustment, check how
        // far the map has to scroll.
        if (isSelection && adjustMarker){
            // Calculate the distance between the target and
            // the center.

            // Scale between the new and the current zoom level.
            double zoomScale = Math.pow(2, zoom - prevPos.zoom);
            Projection projection = map.getProjection();

            double dx, dy;

            Point marker, center;
            marker = projection.toScreenLocation(target);
            center = projection.toScreenLocation(prevPos.target);

            dx = marker.x - center.x;
            dy = marker.y - center.y;
            // Offsets are measured at the current zoom and scaled to the new one: going from zoom
            // 13 to 14 doubles them, so 300 px becomes 600 px.
            dx *= zoomScale;
            dy *= zoomScale;

            // Travel further than 20000px, scaled to the zoom
            // level, counts as a long one.
            double maxTravel = 20000;
            double dist = dx * dx + dy * dy;
            dist = Math.sqrt(dist);
            // The threshold doubles per zoom level: 5000 px at 12, 20000 at 14, 80000 at 16.
            shortTravel = dist <= maxTravel * Math.pow(2,zoom-14);
        }

        LatLng newTarget;

        // Without a selection, the map recentres on the marker only when clamping changed the
        // zoom; otherwise the view stays where it is.
        if (isSelection || (zoom != prevPos.zoom)){
            newTarget = target;
        }else {
            newTarget = prevPos.target;
        }

        CameraPosition adjusted = CameraPosition.builder().target(newTarget)
                .zoom(zoom).tilt(tilt).bearing(bearing).build();

        if (shortTravel) {
            map.animateCamera(CameraUpdateFactory.newCameraPosition(adjusted));
        }
        else {
            map.moveCamera(CameraUpdateFactory.newCameraPosition(adjusted));
        }
    }

    private void moveToMarker(Marker md, boolean isSelection,
                              boolean doReset, boolean adjustMarker,
                              CameraPosition cameraPosition){

        // Only one marker carries the alternate icon, so the previous one is reset first.
        if (selectedMarker != null)
            selectedMarker.setIcon(markerIcon);

        md.setIcon(markerIconAlt);
        selectedMarker = md;

        if (cameraPosition == null){

            // Center on the selected marker.
            centerOnMarker(md, isSelection, doReset, adjustMarker);

        }else {
            map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }

    /**
     * Returns the id of the camera east or west of cam, or -1 when no camera has that uid.
     */
    int indexOfCam(Camera cam, boolean east){

        // Search for a camera with the given Uid.
        // Return its id if successful, -1 if not.
        int length = cams.size();
        int targetUid = east? cam.eastUid : cam.westUid;

        for (int x=0; x < length; ++x){
            Camera c = cams.get(x);

            if (c.uid == targetUid){
                return c.id;
            }

        }

        return -1;
    }

    /**
     * Linear scan; an empty list gives null.
     */
    Camera findCamById(int id){
        // Search for a camera with the given id.
        int length = cams.size();
        Camera cam = null;

        for (int x=0; x < length; ++x) {
            cam = cams.get(x);

            if (cam.id == id) {
                break;
            }
        }

        return cam;

    }

    /**
     * id must be a camera id given to setCams, or the marker looked up is null.
     */
    void moveToCam(int id, CameraPosition pos){
        Marker c = markers.get(id);
        animateToMarker(c, pos);
    }

    // doReset - For automatic movement, set this to false
    //   so it won't reset the zoom level for smooth animation.
    void selectCam(int id, boolean doReset, boolean adjustMarker){

        // Same rule as moveToCam: an unknown id yields a null marker.
        Marker c = markers.get(id);
        moveToMarker(c, true, doReset, adjustMarker, null);
    }

    void selectMarker(Marker md){
        moveToMarker(md, false, false, false, null);
    }

    void setCams(ArrayList<Camera> cList){
        // Remember the camera list and add it to the map.
        cams = cList;
        int camTotal = cams.size();

        // Add a marker for each camera.
        int capacity = (int)(camTotal / 0.75f) + 1;

        // Sized so every marker fits under the 0.75 load factor, e.g. 300 cameras give 401 slots.
        // The table is created only on the first call; later calls add to it, and an existing id
        // is replaced.
        if (markers == null)
            markers = new Hashtable<>(capacity,0.75f);

        for (int x=0; x < camTotal; ++x){
            Camera c = cList.get(x);
            LatLng l = new LatLng(c.latitude,c.longitude);
            Marker md =
                    map.addMarker(new MarkerOptions().position(l).icon(markerIcon));

            // Make a note of the marker so we can interact
            // with it later.
            md.setTitle(String.valueOf(c.id));
            markers.put(c.id, md);
        }

        // Marker click listener.
        map.setOnMarkerClickListener(new MarkerClickListener(this));
    }

    /**
     * Keeps the target and the other camera values and changes only the tilt: 0 when flat, else
     * DEFAULT_TILT.
     */
    void setTilt(boolean flat){

        CameraPosition currentPos = map.getCameraPosition();
        float tilt = flat? 0 : DEFAULT_TILT;

        CameraPosition targetPos = CameraPosition.builder()
                .target(currentPos.target)
                .tilt(tilt)
                .zoom(currentPos.zoom)
                .bearing(currentPos.bearing).build();

        map.animateCamera(CameraUpdateFactory.newCameraPosition(targetPos));
    }

    // Return true if auto-play is enabled.
    boolean isPolling(){
        return timer != null;
    }

    Camera findCamByUid(int uid){
        // Search for a camera with the given uid.
        int length = cams.size();
        Camera cam = null;

        for (int x=0; x < length; ++x) {
            if (cams.get(x).uid == uid) {

                cam = cams.get(x);
                break;
            }
        }

        return cam;
    }

    void stopPolling(){

        // Can be called when not polling; it then only resets the play icon.
        if (timer != null)
            timer.cancel();

        timer = null;
        activity.setPlayIcon(false);
    }

    /**
     * Does nothing, and leaves the icon as it is, when there is no current camera.
     */
    void startPolling(){

        // Begin the automatic panning process.
        if (activity.currentCam != null) {
            timer = new Timer();

            // Repeat the given task every 4 seconds beginning
            // after 1 second.
            AutoPanTask task = new AutoPanTask(activity.currentCam,
                    activity.previousCamId);

            // First tick after 1 s, then every 4 s. At a fixed rate, ticks delayed on the timer
            // thread are run back to back to catch up.
            timer.scheduleAtFixedRate(task,1000, 4000);
            activity.setPlayIcon(true);
        }

    }

    boolean isTilted(){
        return map.getCameraPosition().tilt > 0;
    }

}
