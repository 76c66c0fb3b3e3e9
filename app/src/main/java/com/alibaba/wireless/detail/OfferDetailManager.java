/*
 * Holds three mutable static settings, two boolean flags and an int, next to an empty init method.
 */
package com.alibaba.wireless.detail;

public class OfferDetailManager {
    public static boolean AI_CLOSE_CONFIG = false;
    public static int AI_MOVED_POSITION_Y;
    public static boolean AI_IS_ALIGN_RIGHT = true;

    public static void init() {
    }
}
