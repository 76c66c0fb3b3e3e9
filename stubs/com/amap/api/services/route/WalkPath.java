// Stand-in for the AMap search services SDK class WalkPath: a route made of steps, kept as given.
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class WalkPath extends Path {
    private List<WalkStep> steps = new ArrayList<>();
    public List<WalkStep> getSteps() { return steps; }
    public void setSteps(List<WalkStep> s) { steps = s; }
}
