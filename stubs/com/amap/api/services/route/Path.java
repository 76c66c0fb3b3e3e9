// Stand-in for the AMap search services SDK class Path: a route's length (metres) and time (seconds), kept as given.
package com.amap.api.services.route;

public class Path {
    private float distance;
    private long duration;
    public float getDistance() { return distance; }
    public void setDistance(float d) { distance = d; }
    public long getDuration() { return duration; }
    public void setDuration(long d) { duration = d; }
}
