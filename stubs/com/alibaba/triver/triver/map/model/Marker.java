// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.triver.map.model.Marker: a marker of the
// mini-app map component, filled from its JSON by fastjson (MiniAppMapParamParser) and read by AMapServiceImpl.
package com.alibaba.triver.triver.map.model;

import com.amap.api.maps.model.LatLng;

public class Marker {
    private String id;
    private double latitude;
    private double longitude;
    private String title;
    private String iconPath;
    private float rotate;
    /** Opacity, 0 to 1; opaque unless given. */
    private float alpha = 1f;
    /** The icon's point that sits on the position, as fractions of its size; bottom middle unless given. */
    private float anchorX = 0.5f;
    private float anchorY = 1f;
    /** Size in dp; 0 or less keeps the icon's own size. */
    private int width;
    private int height;
    private Callout callout;
    /** When given, the marker stays at this screen point (dp) instead of a map position. */
    private FixedPoint fixedPoint;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getIconPath() { return iconPath; }
    public void setIconPath(String iconPath) { this.iconPath = iconPath; }
    public float getRotate() { return rotate; }
    public void setRotate(float rotate) { this.rotate = rotate; }
    public float getAlpha() { return alpha; }
    public void setAlpha(float alpha) { this.alpha = alpha; }
    public float getAnchorX() { return anchorX; }
    public void setAnchorX(float anchorX) { this.anchorX = anchorX; }
    public float getAnchorY() { return anchorY; }
    public void setAnchorY(float anchorY) { this.anchorY = anchorY; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public Callout getCallout() { return callout; }
    public void setCallout(Callout callout) { this.callout = callout; }
    public FixedPoint getFixedPoint() { return fixedPoint; }
    public void setFixedPoint(FixedPoint fixedPoint) { this.fixedPoint = fixedPoint; }

    public LatLng getLatLng() {
        return new LatLng(latitude, longitude);
    }

    public static class FixedPoint {
        private double originX;
        private double originY;

        public double getOriginX() { return originX; }
        public void setOriginX(double originX) { this.originX = originX; }
        public double getOriginY() { return originY; }
        public void setOriginY(double originY) { this.originY = originY; }
    }
}
