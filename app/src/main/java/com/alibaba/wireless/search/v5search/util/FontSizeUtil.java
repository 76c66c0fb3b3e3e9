/*
 * Converts a size in scaled pixels to pixels using the application's `scaledDensity`, rounding to
 * the nearest value by adding 0.5 before truncating: 15 sp at 2.75 gives 41.25 + 0.5 = 41.75,
 * which becomes 41.
 */
package com.alibaba.wireless.search.v5search.util;

import com.alibaba.wireless.util.AppUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class FontSizeUtil {
    static {
        ReportUtil.addClassCallTime(-1155251858);
    }

    public static int sp2px(int sp) {
        return (int) ((double) sp * AppUtil.getApplication().getResources().getDisplayMetrics().scaledDensity + 0.5);
    }
}
