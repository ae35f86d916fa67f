/*
 * Keeps at most one entry per key for the app's keyed AsyncTasks and acts as the TaskFilter those
 * tasks consult when they finish. Each fetch or query method builds a task and enqueues it;
 * enqueueing under a key that already has an entry cancels the old task and starts the new one,
 * unless the existing entry's priority number is greater than the new one's. When a task finishes,
 * onTaskFinished delivers its result only if it is still the current task for its key and its
 * Toggleable handler is on.
 */
package com.telterio.road.ontariocams;

import android.os.AsyncTask;

import java.util.Hashtable;
import java.util.Set;

/**
 * Listener for KeyedTask.onPostExecute().
 *
 */
class TaskQueue implements TaskFilter {

    private static class TaskEntry {
        AsyncTask task;
        Toggleable handler;
        int priority;

        TaskEntry(AsyncTask task, Toggleable handler) {
            this(task, handler, DEFAULT_PRIORITY);
        }

        TaskEntry(AsyncTask task, Toggleable handler, int priority) {
            this.task = task;
            this.handler = handler;
            this.priority = priority;
        }
    }

    static int HIGH_PRIORITY = 1;
    static int DEFAULT_PRIORITY = 2;
    private Hashtable<Integer, TaskEntry> entries;

    TaskQueue(int initialCapacity) {
        float loadFactor = 0.75f;

        // Sizes the table so initialCapacity entries fit under the 0.75 load factor without
        // rehashing; 30 gives (int)(30 / 0.75 + 1) = 41.
        int capacity = (int) (initialCapacity / loadFactor + 1);
        entries = new Hashtable<Integer, TaskEntry>(capacity, loadFactor);
    }

    private void enqueue(KeyedTask task, Toggleable handler) {
        enqueueWithPriority(task, handler, DEFAULT_PRIORITY);
    }

    private void enqueueWithPriority(KeyedTask task, Toggleable handler, int priority) {
        int key = task.getKey();
        TaskEntry entry = entries.get(key);
        // An existing entry is replaced when its priority number is less than or equal to the new
        // one: a new task at 2 replaces an entry at 1 or 2, while a new task at 1 replaces only an
        // entry at 1 and is otherwise dropped without ever running.
        boolean overrides = (entry == null || entry.priority <= priority);
        if (overrides) {
            if (entry != null) {
                AsyncTask old = entry.task;
                if (old != null) {
                    // If the old task still reaches onTaskFinished, it finds the new task under
                    // its key and its result is not delivered.
                    old.cancel(true);
                }
            }
            entries.put(key, new TaskEntry(task, handler, priority));
            task.execute();
        }
    }

    /** Cancels all queued tasks. */
    void cancelAll() {
        if (entries == null) {
            return;
        }
        // Cancels but does not remove entries; a cancelled AsyncTask gets onCancelled instead of
        // onPostExecute, so these entries stay until replaced or removed with removeEntry.
        Set<Integer> keys = entries.keySet();
        for (Integer key : keys) {
            TaskEntry entry = entries.get(key);
            if (entry != null && entry.task != null) {
                entry.task.cancel(true);
            }
        }
    }

    void queryCams(int key, int index, int camUid, String dbPath, QueryTask.QueryCallback cb,
                                        Toggleable switchable) {
        QueryTask task = new QueryTask(key, dbPath, cb, this);
        String selection = null;
        String[] selectionArgs = new String[0];
        String orderBy = null;
        String[] columns = null;
        // index picks the query shape and camUid fills the argument: 3 reads all rows, 1 reads the
        // row whose _id equals camUid, and 2 reads rows whose Code equals camUid as text; any
        // other index leaves columns and selection null, which reads all columns of all rows.
        // index is not stored on the task.
        switch (index) {
            // Full map query
            case 3:
                selection = null;
                columns = new String[]{"_id", "Latitude",
                        "Longitude", "Code", "EastUid",
                        "WestUid", "Uid"};
                break;
            // Full camera query
            case 1:
                selection = "_id=?";
                selectionArgs = new String[]{String.valueOf(camUid)};
                columns = new String[]{"_id",
                        "Latitude", "Longitude",
                        "Code", "Camurl", "Camdesc",
                        "Refurl1", "Refdesc1", "Refurl2",
                        "Refdesc2", "EastUid", "WestUid",
                        "Uid"};
                break;
            // Descriptions by code
            case 2:
                selection = "Code=?";
                selectionArgs = new String[]{String.valueOf(camUid)};
                columns = new String[]{"_id", "Camdesc"};
                break;
        }
        task.setColumns(columns);
        task.setSelection(selection);
        task.setSelectionArgs(selectionArgs);
        task.setOrderBy(orderBy);
        // Every query uses the default priority.
        enqueue(task, switchable);
    }

    void fetchBitmap(int key, int index, String url, CameraImageTask.ImageLoadCallback cb,
                                          Toggleable switchable) {
        CameraImageTask task = new CameraImageTask(key, index, url, cb, this);
        enqueue(task, switchable);
    }

     void fetchBitmapWithPriority(int key, int index, String url,
                                                           CameraImageTask.ImageLoadCallback cb,
                                                           Toggleable switchable, int priority) {
        CameraImageTask task = new CameraImageTask(key, index, url, cb, this);
        enqueueWithPriority(task, switchable, priority);
    }

    void fetchBitmapCached(int key, int index, String url,
                                                    CameraImageTask.ImageLoadCallback cb,
                                                    BitmapDiskCache cache,
                                                    String destFileName, Toggleable switchable) {
        CameraImageTask task = new CameraImageTask(key, index, url, cb, this, cache,
                destFileName);
        enqueue(task, switchable);
    }

    void fetchImage(int key, int index, String dbPath, ImageTask.ImageCallback cb,
                                     Toggleable switchable) {
        ImageTask task = new ImageTask(key, index, dbPath, cb, this);
        enqueue(task, switchable);
    }

    /** Remove an AsyncTask with the specified key from the queue. */
    boolean removeEntry(int key) {
        // Only drops the entry; it does not cancel the task.
        TaskEntry removed = entries.remove(key);
        return (removed != null);
    }

    /** TaskFilter interface */
    @Override
    public boolean onTaskFinished(KeyedTask task) {
        int key = task.getKey();
        TaskEntry entry = entries.get(key);
        boolean deliver = true;
        AsyncTask current = entry.task;
        // Identity check: a task that was replaced under the same key is neither delivered nor
        // allowed to remove its replacement's entry.
        boolean canRemove = (current != null && current == task);
        // A null handler or one that is off suppresses delivery, but the current task's entry is
        // still removed.
        deliver = (canRemove && entry.handler != null && entry.handler.isOn());
        if (canRemove) {
            entries.remove(key);
        }
        return deliver;
    }
}
