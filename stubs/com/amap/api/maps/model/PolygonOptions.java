// Stand-in for the AMap 3D map SDK class PolygonOptions: the points and style of a polygon, kept as given.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolygonOptions {
    private final List<LatLng> points = new ArrayList<>();
    private float strokeWidth = 10f, zIndex;
    private int strokeColor = 0xff000000, fillColor = 0xff000000;

    public PolygonOptions add(LatLng p) { if (p != null) points.add(p); return this; }
    public PolygonOptions addAll(Iterable<LatLng> ps) { if (ps != null) for (LatLng p : ps) add(p); return this; }
    public PolygonOptions strokeColor(int c) { strokeColor = c; return this; }
    public PolygonOptions fillColor(int c) { fillColor = c; return this; }
    public PolygonOptions strokeWidth(float w) { strokeWidth = w; return this; }
    public PolygonOptions zIndex(float z) { zIndex = z; return this; }
    public List<LatLng> getPoints() { return points; }
    public int getStrokeColor() { return strokeColor; }
    public int getFillColor() { return fillColor; }
    public float getStrokeWidth() { return strokeWidth; }
}
