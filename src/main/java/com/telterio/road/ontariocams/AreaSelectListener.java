/*
 * Reports a selected row's position together with the list level it belongs to.
 */
package com.telterio.road.ontariocams;

interface AreaSelectListener
{
    void onAreaSelected(int position, int level);
}
