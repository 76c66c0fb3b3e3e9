// Stand-in for the AMap 2D map engine (mapcore2d) class BaiduCoordConverter: BD-09 (Baidu) to GCJ-02, by the published formula.
package com.amap.api.mapcore2d;

import com.amap.api.maps2d.model.LatLng;

public class BaiduCoordConverter {
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    public static LatLng convert(LatLng p) {
        if (p == null) return null;
        double x = p.longitude - 0.0065, y = p.latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new LatLng(z * Math.sin(theta), z * Math.cos(theta));
    }
}
