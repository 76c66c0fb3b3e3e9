// Stand-in for the AMap search services SDK class BusPath: a public transport route, kept as given.
package com.amap.api.services.route;

public class BusPath extends Path {
    private float walkDistance, busDistance, cost;
    private boolean nightBus;
    public float getWalkDistance() { return walkDistance; }
    public void setWalkDistance(float d) { walkDistance = d; }
    public float getBusDistance() { return busDistance; }
    public void setBusDistance(float d) { busDistance = d; }
    public float getCost() { return cost; }
    public void setCost(float c) { cost = c; }
    public boolean isNightBus() { return nightBus; }
    public void setNightBus(boolean n) { nightBus = n; }
}
