// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.triver.map.model.Point:
// a point of a mini app's map (latitude and longitude in degrees), given to the map SDK as its
// LatLng or as a route search's LatLonPoint.
package com.alibaba.triver.triver.map.model;

public class Point {
    private double longitude;
    private double latitude;

    public void setLongitude(double longitude) { this.longitude = longitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public double getLatitude() { return latitude; }

    public static Point fromLatLng(com.amap.api.maps.model.LatLng latLng) {
        Point point = new Point();
        point.setLatitude(latLng.latitude);
        point.setLongitude(latLng.longitude);
        return point;
    }

    public com.amap.api.maps.model.LatLng toLatLng() {
        return new com.amap.api.maps.model.LatLng(latitude, longitude);
    }

    public com.amap.api.services.core.LatLonPoint toLatlonPoint() {
        return new com.amap.api.services.core.LatLonPoint(latitude, longitude);
    }
}
