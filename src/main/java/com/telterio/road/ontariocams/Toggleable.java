/*
 * Contract for anything with an on or off state, read through isOn.
 */
package com.telterio.road.ontariocams;

interface Toggleable {

    boolean isOn();
}
