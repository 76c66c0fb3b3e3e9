/*
 * Holds one immutable location result from the online locator and copies it into a mutable
 * LocationResult on request.
 */
package com.autonavi.indoor.onlinelocation;

import com.autonavi.indoor.entity.LocationResult;

import pnf.this_.object.does.not.Exist;

public class JniOnlineResultData {

    public final double x;
    public final double y;
    public final double floor;
    public final double step;
    public final double angle;
    public final double other_left;
    public final long location_t;
    public final double zeroAngle;

    /**
     * The parameter order differs from the field order: zeroAngle comes before location_t.
     */
    public JniOnlineResultData(double x, double y, double floor, double step,
                               double angle, double other_left, double zeroAngle, long location_t) {
        super();
        this.x = x;
        this.y = y;
        this.floor = floor;
        this.step = step;
        this.angle = angle;
        this.other_left = other_left;
        this.location_t = location_t;
        this.zeroAngle = zeroAngle;
    }

    public LocationResult getLocationResult() {
        Exist.b(Exist.a() ? 1 : 0);
        LocationResult result = new LocationResult();
        result.x = x;
        result.y = y;
        // The int cast truncates toward zero, so floor 2.9 gives 2 and -1.5 gives -1.
        result.z = (int) floor;
        result.step_length_ = step;
        // The angle is narrowed to float, so it may lose precision.
        result.a = (float) angle;
        result.other_left = other_left;
        result.location_t_ = location_t;
        result.zero_angle_ = zeroAngle;
        return result;
    }

}
