/*
 * Scales design dp values to the current screen width before converting them to pixels, taking a
 * 375dp-wide layout as the reference.
 */
package com.alibaba.wireless.home.utils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.DensityUtil2;

public class DxMeasureUtils {
    private DxMeasureUtils() {
        //工具类不提供构造方法
    }

    // Ratio of the screen width to a 375dp design width.
    private static float dxChangeScale() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return ((Float) $surgeonFlag.surgeon$dispatch("3", new Object[0])).floatValue();
        }
        return (float)DensityUtil2.getScreenWidth()/DensityUtil2.dpToPx(375);
    }
    private static transient ISurgeon $surgeonFlag;

    /**
     * The scaled dp is truncated to int before conversion. If the scale is 0.96, 10.5 dp becomes
     * 10.08 and then 10, so fractions are lost; dpToPixel keeps them.
     */
    public static int dipToPixel(float dipValue) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("1", new Object[]{Float.valueOf(dipValue)})).intValue();
        }
        return DensityUtil2.dpToPx((int) (dipValue * dxChangeScale()));
    }

    public static int dpToPixel(float dpValue) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("2", new Object[]{Float.valueOf(dpValue)})).intValue();
        }
        // The float overload passes the scaled value through unrounded, so 10.5 at scale 0.96
        // converts as 10.08 dp.
        return DensityUtil2.dpToPx(dpValue * dxChangeScale());
    }
}
