package com.alibaba.wireless.wangwang.ui2.util;

import android.content.Context;

/**
 * Unit conversions for the wangwang pages.
 */
public class ChartUtils {

    /**
     * Pixels to density-independent pixels on the context's screen.
     */
    public static float px2dp(Context context, float pxValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return pxValue / density;
    }
}
