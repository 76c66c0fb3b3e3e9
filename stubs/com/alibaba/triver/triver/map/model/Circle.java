// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.triver.map.model.Circle: a circle of the
// mini-app map component, filled from its JSON by fastjson (MiniAppMapParamParser) and read by AMapServiceImpl.
package com.alibaba.triver.triver.map.model;

import com.amap.api.maps.model.LatLng;

public class Circle {
    private double latitude;
    private double longitude;
    private String color;
    private String fillColor;
    /** In dp, as the strokeWidth. */
    private double radius;
    private double strokeWidth;

    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public String getColor() { return color; }
    public void setColor(String color) { this.color = color; }
    public String getFillColor() { return fillColor; }
    public void setFillColor(String fillColor) { this.fillColor = fillColor; }
    public double getRadius() { return radius; }
    public void setRadius(double radius) { this.radius = radius; }
    public double getStrokeWidth() { return strokeWidth; }
    public void setStrokeWidth(double strokeWidth) { this.strokeWidth = strokeWidth; }

    public LatLng getCenter() {
        return new LatLng(latitude, longitude);
    }
}
