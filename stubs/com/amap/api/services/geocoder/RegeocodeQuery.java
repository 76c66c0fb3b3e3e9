// Stand-in for the AMap search services SDK class RegeocodeQuery: a point to find the address of, kept as given.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    private LatLonPoint point;
    private float radius;
    private String latLonType, poiType, extensions = "base";
    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) { this.point = point; this.radius = radius; this.latLonType = latLonType; }
    public LatLonPoint getPoint() { return point; }
    public void setPoint(LatLonPoint p) { point = p; }
    public float getRadius() { return radius; }
    public void setRadius(float r) { radius = r; }
    public String getLatLonType() { return latLonType; }
    public void setLatLonType(String t) { latLonType = t; }
    public String getPoiType() { return poiType; }
    public void setPoiType(String t) { poiType = t; }
    public String getExtensions() { return extensions; }
    public void setExtensions(String e) { extensions = e; }
}
