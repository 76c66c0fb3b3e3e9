// Stand-in for the HMS awareness kit class com.huawei.hms.kit.awareness.internal.data.GeoUtils: checks a coordinate.
package com.huawei.hms.kit.awareness.internal.data;

public class GeoUtils {
    /** Whether latitude lies in [-90, 90] and longitude in [-180, 180]. */
    public static boolean isValidCoordinate(double latitude, double longitude) {
        return latitude >= -90.0 && latitude <= 90.0 && longitude >= -180.0 && longitude <= 180.0;
    }
}
