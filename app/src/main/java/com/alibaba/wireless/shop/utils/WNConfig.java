/*
 * Process-wide static settings: a launch class, a logo tag that defaults to 0, and an HTTPS switch
 * that WNH5UrlHelper reads when rewriting URLs.
 */
package com.alibaba.wireless.shop.utils;

public class WNConfig {

    private static Class sClass;

    public static void setLaunchClass(Class clazz) {
        sClass = clazz;
    }

    private static int logoLeftTag = 0;

    public static void setLogoLeftTag(int tag ) {
        logoLeftTag = tag;
    }

    public static Class getClazz() {
        return sClass;
    }

    public static int getLogoLeftTag() {
        return logoLeftTag;
    }

    public static boolean IS_HTTPS = true;
}
