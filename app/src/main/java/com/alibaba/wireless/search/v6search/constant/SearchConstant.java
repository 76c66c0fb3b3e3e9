/*
 * Holds shared search constants: a log tag string and two page-size values, both set to ten.
 */
package com.alibaba.wireless.search.v6search.constant;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class SearchConstant {
    public static final String TAG = "v6_search";

    public static final int FIRST_PAGE_SIZE = 10;

    public static final int PAGE_SIZE = 10;

    static {
        ReportUtil.addClassCallTime(802131879);
    }

}
