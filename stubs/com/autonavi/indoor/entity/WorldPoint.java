// Stand-in for the indoor-location SDK class WorldPoint (com.autonavi.indoor.entity, not served): the offline fix the native
// locator answers, its x and y and its floor layer id (at or below -100 when there is no fix), as LocationManager reads them.
package com.autonavi.indoor.entity;

public class WorldPoint {
    public double x;
    public double y;
    public int layerId;
}
