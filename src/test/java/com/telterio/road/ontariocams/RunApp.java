/*
 * Runs the app as a user would and prints what each screen shows. It builds WelcomeActivity, lets
 * its work settle, and takes the intent recorded from the fab click. It then builds MainActivity
 * from that intent and prints it after a second settle. The print overloads walk each window's
 * view tree depth-first from the decor view, and a hidden view stops the walk for its whole
 * subtree.
 */
package com.telterio.road.ontariocams;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the app in Robolectric from its launcher, WelcomeActivity, with the camera image
 * stand-in serving pictures, and prints what each screen shows. Run: mvn -q test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        // This must come before any activity is built, since it installs the executor that
        // AsyncTasks queue on and that TestCams.settle runs.
        TestCams.startServer();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        TestCams.settle();
        print("Welcome screen", welcome);

        welcome.findViewById(R.id.fab).performClick();
        // Robolectric records the started intent rather than launching it, so the next screen is
        // built from that intent by hand.
        Intent intent = shadowOf(welcome).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        TestCams.settle();
        print("Main screen", main);
        System.out.println("  map: " + main.mapController.cams.size() + " camera markers, camera "
                + main.currentCam.id + " selected");
    }

    private static void print(String title, Activity activity) {
        System.out.println(title + ":");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A TextView with empty text prints nothing and is not descended into, since it is not a
        // ViewGroup; buttons print here as text views.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
            // An ImageView without its own id is named by its parent's id. For example, a 64x48
            // bitmap prints as its entry name followed by "64x48".
            System.out.println("  picture: " + view.getResources().getResourceEntryName(view.getId() == View.NO_ID
                    ? ((View) view.getParent()).getId() : view.getId()) + " " + bitmap.getWidth() + "x" + bitmap.getHeight());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
