/*
 * Converts dip values to pixels, first scaling them by screen width relative to a 375-dip
 * reference width.
 */
package com.alibaba.wireless.workbench.util;

import com.alibaba.wireless.util.DisplayUtil;

//dx的容器的宽高需要重新计算
public class DxMeasureUtils {

    private DxMeasureUtils() {
    }

    public static int dipToPixel(float dip) {
        return DisplayUtil.dipToPixel(dip * dxChangeScale());
    }

    private static float dxChangeScale() {
        // The scale is 1 when the screen is exactly 375 dip wide.
        return (float) DisplayUtil.getScreenWidth() / DisplayUtil.dipToPixel(375.0F);
    }

}
