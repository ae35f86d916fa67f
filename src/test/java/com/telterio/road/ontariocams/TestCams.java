package com.telterio.road.ontariocams;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import camserver.CameraImageServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Test setup shared by the jobs: the image stand-in serving a picture for every camera (main
 * 64x48, north 40x30, south 48x36), AsyncTasks on an executor the test runs, and the database.
 */
class TestCams {
    static final File PICTURES = new File(System.getProperty("java.io.tmpdir"), "ontcam-pictures");
    static CameraImageServer server;
    static PausedExecutorService executor;

    /** Starts the stand-in once, and gives this test a fresh executor. */
    static void startServer() throws IOException {
        if (server == null) {
            PICTURES.mkdirs();
            byte[] main = jpeg(64, 48), north = jpeg(40, 30), south = jpeg(48, 36);
            for (int area = 1; area <= 11; area++) {
                for (int uid = area * 100 + 1; uid <= area * 100 + 60; uid++) {
                    Files.write(new File(PICTURES, "loc" + uid + ".jpg").toPath(), main);
                    Files.write(new File(PICTURES, "ref" + uid + "n.jpg").toPath(), north);
                    Files.write(new File(PICTURES, "ref" + uid + "s.jpg").toPath(), south);
                }
            }
            server = new CameraImageServer(PICTURES);
        }
        executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
    }

    static byte[] jpeg(int width, int height) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    /** Runs background work and main-thread messages until both are done. */
    static void settle() {
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (executor.runAll() > 0);
    }

    /** Main-thread messages, animations and timeouts of the next millis. */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A finger moved across the view, fast enough to fling. */
    static void swipe(View view, float fromX, float fromY, float toX, float toY) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int step = 1; step <= 3; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 20,
                    step < 3 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP,
                    fromX + (toX - fromX) * step / 3, fromY + (toY - fromY) * step / 3, 0));
        }
    }

    static void tap(View view, float x, float y) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Whether a shown view under root reads text, as a snackbar's message does. */
    static boolean shows(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (root instanceof TextView) {
            return text.equals(((TextView) root).getText().toString());
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (shows(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The first launch's sync, as WelcomeActivity runs it. */
    static void syncCams() throws IOException {
        startServer();
        new CamSyncController(RuntimeEnvironment.getApplication(), ok -> { }).start();
        settle();
    }

    /** The main screen on a synced database, showing its first camera. */
    static MainActivity startMain() throws IOException {
        return startMainController().get();
    }

    static ActivityController<MainActivity> startMainController() throws IOException {
        syncCams();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return controller;
    }
}
