/*
 * Receives a finished KeyedTask and answers with a boolean; CameraImageTask accepts one as its
 * filter.
 */
package com.telterio.road.ontariocams;

interface TaskFilter {
    boolean onTaskFinished(KeyedTask task);
}
