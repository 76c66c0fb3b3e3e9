/*
 * Holds one process-wide switch that any constructor call overwrites.
 */
package common;

public final class DebugFlags {
    public static boolean enabled = false;

    public DebugFlags(boolean value) {
        enabled = value;
    }
}
