/*
 * Holds one mutable, process-wide static string value.
 */
package net.selridex;

public final class HighwayConstants {
    public static String configValue;
}
