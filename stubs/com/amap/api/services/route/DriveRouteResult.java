// Stand-in for the AMap search services SDK class DriveRouteResult: the routes found between two points, kept as given.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;
import java.util.ArrayList;
import java.util.List;

public class DriveRouteResult {
    private LatLonPoint startPos, targetPos;
    private List<DrivePath> paths = new ArrayList<>();
    public LatLonPoint getStartPos() { return startPos; }
    public void setStartPos(LatLonPoint p) { startPos = p; }
    public LatLonPoint getTargetPos() { return targetPos; }
    public void setTargetPos(LatLonPoint p) { targetPos = p; }
    public List<DrivePath> getPaths() { return paths; }
    public void setPaths(List<DrivePath> p) { paths = p; }
}
