// Stand-in for the AMap search services SDK class RideRouteResult: the routes found between two points, kept as given.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;
import java.util.ArrayList;
import java.util.List;

public class RideRouteResult {
    private LatLonPoint startPos, targetPos;
    private List<RidePath> paths = new ArrayList<>();
    public LatLonPoint getStartPos() { return startPos; }
    public void setStartPos(LatLonPoint p) { startPos = p; }
    public LatLonPoint getTargetPos() { return targetPos; }
    public void setTargetPos(LatLonPoint p) { targetPos = p; }
    public List<RidePath> getPaths() { return paths; }
    public void setPaths(List<RidePath> p) { paths = p; }
}
