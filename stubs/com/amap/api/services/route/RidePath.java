// Stand-in for the AMap search services SDK class RidePath: a route made of steps, kept as given.
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class RidePath extends Path {
    private List<RideStep> steps = new ArrayList<>();
    public List<RideStep> getSteps() { return steps; }
    public void setSteps(List<RideStep> s) { steps = s; }
}
