/*
 * Treats any value up to and including 30 as below the limit.
 */
package app.netspeed;

import app.sensor.filter.ThresholdFilter;

public final class SlowNetworkJudge extends ThresholdFilter {
    @Override
    public final boolean isBelowLimit(double v) {
        return v <= 30;
    }
}
