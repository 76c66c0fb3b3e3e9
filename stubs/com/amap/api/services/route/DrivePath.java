// Stand-in for the AMap search services SDK class DrivePath: a route made of steps, kept as given.
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class DrivePath extends Path {
    private List<DriveStep> steps = new ArrayList<>();
    public List<DriveStep> getSteps() { return steps; }
    public void setSteps(List<DriveStep> s) { steps = s; }
}
