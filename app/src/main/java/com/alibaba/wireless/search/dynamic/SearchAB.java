/*
 * Holds two public static boolean flags, false and true by default, which any code may reassign.
 */
package com.alibaba.wireless.search.dynamic;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class SearchAB {

    // 搜索是不是全量到新页面
    public static boolean useNewSearch = false;

    public static boolean useNewAkSearch=true;

    static {
        ReportUtil.addClassCallTime(-1524878608);
    }
}
