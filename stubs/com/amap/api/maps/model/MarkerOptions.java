// Stand-in for the AMap 3D map SDK class MarkerOptions: the settings a marker is added with, kept as given.
package com.amap.api.maps.model;

public final class MarkerOptions {
    LatLng position;
    String title, snippet;
    BitmapDescriptor icon;
    float anchorU = 0.5f, anchorV = 1.0f, zIndex, alpha = 1.0f, rotateAngle;
    boolean draggable, visible = true, flat, infoWindowEnable = true;
    int infoWindowOffsetX, infoWindowOffsetY;

    public MarkerOptions position(LatLng p) { position = p; return this; }
    public MarkerOptions title(String t) { title = t; return this; }
    public MarkerOptions snippet(String s) { snippet = s; return this; }
    public MarkerOptions setInfoWindowOffset(int x, int y) { infoWindowOffsetX = x; infoWindowOffsetY = y; return this; }
    public MarkerOptions icon(BitmapDescriptor i) { icon = i; return this; }
    public MarkerOptions anchor(float u, float v) { anchorU = u; anchorV = v; return this; }
    public MarkerOptions zIndex(float z) { zIndex = z; return this; }
    public MarkerOptions alpha(float a) { alpha = a; return this; }
    public MarkerOptions draggable(boolean d) { draggable = d; return this; }
    public MarkerOptions visible(boolean v) { visible = v; return this; }
    public MarkerOptions setFlat(boolean f) { flat = f; return this; }
    public MarkerOptions rotateAngle(float r) { rotateAngle = r; return this; }
    public MarkerOptions infoWindowEnable(boolean e) { infoWindowEnable = e; return this; }

    public LatLng getPosition() { return position; }
    public String getTitle() { return title; }
    public String getSnippet() { return snippet; }
    public int getInfoWindowOffsetX() { return infoWindowOffsetX; }
    public int getInfoWindowOffsetY() { return infoWindowOffsetY; }
    public BitmapDescriptor getIcon() { return icon; }
    public float getAnchorU() { return anchorU; }
    public float getAnchorV() { return anchorV; }
    public float getZIndex() { return zIndex; }
    public float getAlpha() { return alpha; }
    public boolean isDraggable() { return draggable; }
    public boolean isVisible() { return visible; }
}
