package com.telterio.road.ontariocams;

/**
 * Base kind of callback for AsyncTask objects.
 */
abstract class Callback {

    /**
     * Both are no-ops, so subclasses override only what they use.
     */
    void onResult(Object result) {}
    void onError(Exception e) {}
}
