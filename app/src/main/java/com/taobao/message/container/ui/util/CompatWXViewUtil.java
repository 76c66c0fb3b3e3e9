/*
 * Scales a width given on a 750-unit design basis to device pixels, rounding to whole pixels.
 */
package com.taobao.message.container.ui.util;

import com.taobao.message.container.dynamic.util.SizeUtil;

/**
 * compat weex dpr view util
 *
 */
public class CompatWXViewUtil {

    /**
     * compat weex dpr for width
     */
    public static float getRealPxByWidth(float pxValue) {
        if (Float.isNaN(pxValue)) {
            return pxValue;
        }
        pxValue = (pxValue * SizeUtil.getScreenWidth() / 750f);
        // Results between 0.005 and 1 become 1 so thin lines stay visible; e.g. 0.3 on a 1080
        // screen gives 0.432, which rint would make 0.
        if (pxValue > 0.005 && pxValue < 1) {
            return 1;
        } else {
            return (float) Math.rint(pxValue);
        }
    }
}
