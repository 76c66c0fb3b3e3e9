// Stand-in for the outside class DensityUtil (com.taobao.av.util, not served): dp to pixels by the display density.
package com.taobao.av.util;

import android.content.Context;

public class DensityUtil {
    public DensityUtil() {
    }

    public static int dip2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
