/*
 * Holds process-wide static settings: an HTTPS flag, a launch class and a logo resource id, each
 * set and read through plain static accessors.
 */
package com.alibaba.wireless.winport.config;

public class WNConfig {

    public static boolean IS_HTTPS = true;

    private static Class sClass;

    /**
     * Stays 0 until setLogoLeftTag is called.
     */
    private static int logoLeftTag;

    public static void setLaunchClass(Class clazz) {
        sClass = clazz;
    }

    public static void setLogoLeftTag(int resId) {
        logoLeftTag = resId;
    }

    public static Class getClazz() {
        return sClass;
    }

    public static int getLogoLeftTag() {
        return logoLeftTag;
    }
}
