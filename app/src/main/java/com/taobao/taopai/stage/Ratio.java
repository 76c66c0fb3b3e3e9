/*
 * Integer codes for video aspect ratios; the nonzero values are distinct powers of two.
 */
package com.taobao.taopai.stage;

public class Ratio {

    public static final int VIDEO_RATIO_NONE = 0;
    public static final int VIDEO_RATIO_9_16 = 1;
    public static final int VIDEO_RATIO_1_1 = 2;
    public static final int VIDEO_RATIO_16_9 = 4;
    public static final int VIDEO_RATIO_3_4 = 8;
}
