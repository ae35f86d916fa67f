/*
 * Holds one camera record as Gson maps it, with three JSON keys mapped onto differently named
 * fields, and turns itself back into JSON text in toString.
 */
package com.telterio.road.ontariocams;

class Cam {
    /**
     * The JSON key spelled "neiber" fills this int array.
     */
    @com.google.gson.annotations.SerializedName("neiber")
    public int[] neighbor;
    @com.google.gson.annotations.SerializedName("lat")
    public double latitude;
    @com.google.gson.annotations.SerializedName("long")
    public double longitude;
    public String ref2Desc;
    public String ref1Desc;
    public String camUrl;
    public String code;
    public String ref2;
    public String ref1;
    public String camDesc;
    public int uid;

    @Override
    public String toString() {
        return new com.google.gson.Gson().toJson(this);
    }
}
