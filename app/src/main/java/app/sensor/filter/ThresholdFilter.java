/*
 * Holds a timestamp and two flags, and tests values against 40.
 */
package app.sensor.filter;

public class ThresholdFilter {
    public long timestamp;
    public boolean active = false;
    public boolean ready = true;

    public boolean isBelowLimit(double d) {
        // The test is strict, so 40.0 itself and NaN both return false.
        if (d < 40.0d) {
            return true;
        }
        return false;
    }
}
