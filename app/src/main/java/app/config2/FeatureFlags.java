/*
 * Two mutable global switches: enabled starts on, verbose starts off.
 */
package app.config2;

import java.util.ArrayList;

public final class FeatureFlags {
    public static boolean enabled = true;
    public static boolean verbose = false;

    static {
        new ArrayList<>().add("30");
    }
}
