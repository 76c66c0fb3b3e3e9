package com.alibaba.wireless.search.v6search.util;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class SearchUtil {
    static {
        ReportUtil.addClassCallTime(215870055);
    }

    /**
     * Returns -1 when s1 is less than or equal to s2 and 1 otherwise, never 0, so equal prices
     * sort as if s1 were lower. A null or non-numeric price falls through to 1, so it compares as
     * higher.
     */
    public static int comparePrice(String s1, String s2) {
        try {
            float n1 = Float.parseFloat(s1);
            float n2 = Float.parseFloat(s2);
            if (n1 <= n2) {
                return -1;
            } else {
                return 1;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 1;
        }
    }
}
