/*
 * Contract for work that can be stopped: cancel requests it and isCancelled reports whether it was
 * requested.
 */
package com.telterio.road.ontariocams;

interface Cancelable {
    boolean isCancelled();

    void cancel();
}
