// Stand-in for the AMap search services SDK class WalkRouteResult: the routes found between two points, kept as given.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;
import java.util.ArrayList;
import java.util.List;

public class WalkRouteResult {
    private LatLonPoint startPos, targetPos;
    private List<WalkPath> paths = new ArrayList<>();
    public LatLonPoint getStartPos() { return startPos; }
    public void setStartPos(LatLonPoint p) { startPos = p; }
    public LatLonPoint getTargetPos() { return targetPos; }
    public void setTargetPos(LatLonPoint p) { targetPos = p; }
    public List<WalkPath> getPaths() { return paths; }
    public void setPaths(List<WalkPath> p) { paths = p; }
}
