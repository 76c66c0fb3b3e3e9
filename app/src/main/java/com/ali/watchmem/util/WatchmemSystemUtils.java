/*
 * Holds constant strings for the 32- and 64-bit CPU architecture types; the private constructor
 * blocks instantiation.
 */
package com.ali.watchmem.util;

public class WatchmemSystemUtils {
    private static boolean LOGENABLE = false;
    public static final String CPU_ARCHITECTURE_TYPE_32 = "32";

    public static final String CPU_ARCHITECTURE_TYPE_64 = "64";

    private WatchmemSystemUtils() {
    }
}
