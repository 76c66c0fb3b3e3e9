// Stand-in for the AMap 3D map SDK class PolylineOptions: the points and style of a line, kept as given.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
    private final List<LatLng> points = new ArrayList<>();
    private float width = 10f, zIndex;
    private int color = 0xff000000;
    private boolean dottedLine, visible = true;

    public PolylineOptions add(LatLng p) { if (p != null) points.add(p); return this; }
    public PolylineOptions add(LatLng... ps) { for (LatLng p : ps) add(p); return this; }
    public PolylineOptions addAll(Iterable<LatLng> ps) { if (ps != null) for (LatLng p : ps) add(p); return this; }
    public PolylineOptions width(float w) { width = w; return this; }
    public PolylineOptions color(int c) { color = c; return this; }
    public PolylineOptions zIndex(float z) { zIndex = z; return this; }
    public PolylineOptions visible(boolean v) { visible = v; return this; }
    public PolylineOptions setDottedLine(boolean d) { dottedLine = d; return this; }
    public List<LatLng> getPoints() { return points; }
    public float getWidth() { return width; }
    public int getColor() { return color; }
    public boolean isDottedLine() { return dottedLine; }
}
