package com.telterio.road.ontariocams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void opensOnTheDefaultCameraWithItsPictures() throws Exception {
        MainActivity activity = TestCams.startMain();
        assertNotNull(activity.currentCam);
        assertEquals(78, activity.currentCam.id);
        assertEquals("Gardiner Expy at km 164", activity.views.roadText.getText().toString());
        assertEquals(64, activity.views.imageSwitcher.getCurrentImageBitmap().getWidth());
    }
}
