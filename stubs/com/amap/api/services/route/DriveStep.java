// Stand-in for the AMap search services SDK class DriveStep: one step of a route with its line, kept as given.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;
import java.util.ArrayList;
import java.util.List;

public class DriveStep {
    private String instruction, road;
    private float distance, duration;
    private List<LatLonPoint> polyline = new ArrayList<>();
    public String getInstruction() { return instruction; }
    public void setInstruction(String s) { instruction = s; }
    public String getRoad() { return road; }
    public void setRoad(String s) { road = s; }
    public float getDistance() { return distance; }
    public void setDistance(float d) { distance = d; }
    public float getDuration() { return duration; }
    public void setDuration(float d) { duration = d; }
    public List<LatLonPoint> getPolyline() { return polyline; }
    public void setPolyline(List<LatLonPoint> p) { polyline = p; }
}
