/*
 * Public, non-final static values shared by homepage rendering: ARGB colors, a height of -1, and
 * maximum text lengths for tags, main titles, subtitles and descriptions; any code may change them
 * at runtime.
 */
package com.alibaba.wireless.home.config;

import com.alibaba.wireless.belrevia.Dog;

public class LithoConfiguration {
    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public static int backgroundColor = 0xFFFFFFFF;
    public static int pageBackgroundColor = 0xFFEEEEEE;
    public static int invalidHeight = -1;
    public static int grayBackground = 0xFFF7F7F7;
    public static int grayForeground = 0x0A000000;

    public static int maxTagLength = 6;
    public static int maxMainTitleLength = 6;
    public static int maxSubTitleLength = 9;
    public static int maxDesLength = 15;
}
