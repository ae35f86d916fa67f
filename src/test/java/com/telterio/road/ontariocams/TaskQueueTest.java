/*
 * Checks TaskQueue's per-key replacement and priorities against pictures served by TestCams. Each
 * callback appends its name with the delivered bitmap's width, or "unavailable". The width tells
 * which file arrived: loc 64, north 40, south 48. All requests use camera 78 and a handler
 * predicate, and settle() runs the queued work and the main-thread deliveries.
 */
package com.telterio.road.ontariocams;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskQueueTest {
    private final TaskQueue queue = new TaskQueue(5);
    private final List<String> delivered = new ArrayList<>();

    @Before
    public void start() throws Exception {
        TestCams.startServer();
    }

    private CameraImageTask.ImageLoadCallback callback(String name) {
        return new CameraImageTask.ImageLoadCallback() {
            @Override
            void onLoaded(int key, int index, Bitmap bitmap, Date expireTime) {
                // The width is enough to identify the picture, since each kind of file has its own
                // size.
                delivered.add(name + " " + bitmap.getWidth());
            }

            @Override
            void onUnavailable(int key, int index) {
                delivered.add(name + " unavailable");
            }
        };
    }

    @Test
    public void aNewTaskReplacesTheQueuedOneOfItsKey() {
        // Both key-1 requests are queued before settle() runs anything, so the second replaces the
        // first. Key 2 keeps its own task, giving "second 40" and "other key 48".
        queue.fetchBitmap(1, 78, "/loc218.jpg", callback("first"), () -> true);
        queue.fetchBitmap(1, 78, "/ref218n.jpg", callback("second"), () -> true);
        queue.fetchBitmap(2, 78, "/ref218s.jpg", callback("other key"), () -> true);
        TestCams.settle();
        assertEquals(List.of("second 40", "other key 48"), delivered);
    }

    @Test
    public void aHighPriorityRequestWaitsForAQueuedTask() {
        queue.fetchBitmap(1, 78, "/loc218.jpg", callback("default"), () -> true);
        // While a default task for key 1 is queued, this high-priority request delivers nothing;
        // only "default 64" arrives.
        queue.fetchBitmapWithPriority(1, 78, "/ref218n.jpg", callback("high"), () -> true, TaskQueue.HIGH_PRIORITY);
        TestCams.settle();
        assertEquals(List.of("default 64"), delivered);

        // a newer high-priority request replaces a queued one
        queue.fetchBitmapWithPriority(1, 78, "/ref218n.jpg", callback("high"), () -> true, TaskQueue.HIGH_PRIORITY);
        queue.fetchBitmapWithPriority(1, 78, "/ref218s.jpg", callback("newer high"), () -> true, TaskQueue.HIGH_PRIORITY);
        TestCams.settle();
        assertEquals(List.of("default 64", "newer high 48"), delivered);
    }

    @Test
    public void aHandlerThatIsOffGetsNothing() {
        // A predicate returning false means no callback is made, not even onUnavailable.
        queue.fetchBitmap(1, 78, "/loc218.jpg", callback("off"), () -> false);
        TestCams.settle();
        assertEquals(List.of(), delivered);
    }
}
