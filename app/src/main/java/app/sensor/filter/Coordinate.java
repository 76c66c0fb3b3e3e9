/*
 * Holds a lower and an upper double bound, both starting at zero.
 */
package app.sensor.filter;

public final class Coordinate {
    public double lowerBound = 0.0d;
    public double upperBound = 0.0d;
}
