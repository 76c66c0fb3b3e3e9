/*
 * Holds process-wide static settings: the HTTPS switch read by the URL helpers, prefetch and
 * skip-page flags, a launch class and a logo drawable id.
 */
package com.alibaba.wireless.mellerel.config;

import androidx.annotation.DrawableRes;

public class WNConfig {

    private static int logoLeftTag;

    public static boolean IS_HTTPS;

    public static boolean sPrefetch = true;

    public static boolean sSkipPage = true;

    static {
        // HTTPS is on from class load, so the URL helpers pick https hosts unless this is cleared.
        IS_HTTPS = true;
    }

    private static Class sClass;

    public static void setLaunchClass(Class clazz) {
        sClass = clazz;
    }

    /**
     * 设置 logo 图片, 图片资源放在 drawable 或者 mipmap 里面
     *
     * @param logoResId logo 图片资源 id
     */
    public static void setLogoLeftTag(@DrawableRes int logoResId) {
        logoLeftTag = logoResId;
    }

    public static Class getClazz() {
        return sClass;
    }

    /**
     * Returns 0 until setLogoLeftTag is called.
     */
    public static int getLogoLeftTag() {
        return logoLeftTag;
    }

}
