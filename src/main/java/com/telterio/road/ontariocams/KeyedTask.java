/*
 * Holds the state shared by the keyed AsyncTasks: key identifies the task to its TaskQueue, index
 * carries a caller value, and flags record cancellation, failure and whether to deliver.
 * onPostExecute calls onResult, which asks the TaskFilter whether the result is still wanted;
 * subclasses call super.onResult first and then check deliver.
 */
package com.telterio.road.ontariocams;

import android.os.AsyncTask;

/**
 * Superclass for keyed AsyncTasks, with a key, an optional index, and a TaskFilter callback.
 *
 */
abstract class KeyedTask extends AsyncTask<Void, String, Void> implements Cancelable {

    boolean cancelled = false;
    boolean failed = false;
    boolean deliver = true;
    int index;
    int key = -1;
    TaskFilter filter;

    KeyedTask(int key, int index, TaskFilter filter) {
        super();
        this.key = key;
        this.index = index;
        this.filter = filter;
    }

    /* Cancelable interfaces */
    @Override
    public void cancel() {
        // Only sets the flag; it does not cancel the AsyncTask itself.
        this.cancelled = true;
    }

    public void onResult(Void result) {
        deliver = filter.onTaskFinished(this);
    }

    public int getKey() {
        return this.key;
    }

    @Override
    public void onCancelled() {
        cancelled = true;
    }

    @Override
    public void onProgressUpdate(String... params) {
    }

    @Override
    public void onPostExecute(Void result) {
        onResult(result);
    }
}
