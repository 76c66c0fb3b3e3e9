package com.alibaba.wireless.security.aopsdk.replace.android.location;

/** Reads of {@link android.location.Location}, handed on to the method of the same name. */
public class Location {

    public static double getAltitude(android.location.Location target) {
        return target.getAltitude();
    }

    public static double getLongitude(android.location.Location target) {
        return target.getLongitude();
    }

    public static double getLatitude(android.location.Location target) {
        return target.getLatitude();
    }
}
