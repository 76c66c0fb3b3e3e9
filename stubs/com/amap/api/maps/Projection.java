// Stand-in for the AMap 3D map SDK class Projection: converts between map coordinates and screen pixels with the
// Web Mercator projection (256-pixel tiles) for the camera and the map view's size.
package com.amap.api.maps;

import android.graphics.Point;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.VisibleRegion;

public class Projection {
    private static final double EARTH_CIRCUMFERENCE = 2 * Math.PI * 6378137.0;
    private final AMap map;
    private final View view;

    Projection(AMap map, View view) { this.map = map; this.view = view; }

    private double worldSize() { return 256.0 * Math.pow(2, map.getCameraPosition().zoom); }

    private static double mercX(double lng) { return (lng + 180.0) / 360.0; }
    private static double mercY(double lat) {
        double s = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, lat))));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    private LatLng center() {
        LatLng t = map.getCameraPosition().target;
        return t != null ? t : new LatLng(0, 0);
    }

    public Point toScreenLocation(LatLng p) {
        if (p == null) return null;
        LatLng c = center();
        double ws = worldSize();
        double dx = (mercX(p.longitude) - mercX(c.longitude)) * ws;
        double dy = (mercY(p.latitude) - mercY(c.latitude)) * ws;
        return new Point((int) Math.round(view.getWidth() / 2.0 + dx), (int) Math.round(view.getHeight() / 2.0 + dy));
    }

    public LatLng fromScreenLocation(Point p) {
        if (p == null) return null;
        LatLng c = center();
        double ws = worldSize();
        double x = mercX(c.longitude) + (p.x - view.getWidth() / 2.0) / ws;
        double y = mercY(c.latitude) + (p.y - view.getHeight() / 2.0) / ws;
        double lng = x * 360.0 - 180.0;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
        return new LatLng(lat, lng);
    }

    public VisibleRegion getVisibleRegion() {
        int w = view.getWidth(), h = view.getHeight();
        LatLng nearLeft = fromScreenLocation(new Point(0, h));
        LatLng nearRight = fromScreenLocation(new Point(w, h));
        LatLng farLeft = fromScreenLocation(new Point(0, 0));
        LatLng farRight = fromScreenLocation(new Point(w, 0));
        LatLngBounds bounds = LatLngBounds.builder().include(nearLeft).include(nearRight).include(farLeft).include(farRight).build();
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, bounds);
    }

    /** Metres that one pixel spans at the camera's centre. */
    float metersPerPixel() {
        return (float) (EARTH_CIRCUMFERENCE * Math.cos(Math.toRadians(center().latitude)) / worldSize());
    }
}
