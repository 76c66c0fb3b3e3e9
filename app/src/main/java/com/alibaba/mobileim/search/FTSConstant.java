/*
 * Defines the numeric row-type codes that search results carry. The search adapter switches on
 * these codes to pick each row's layout.
 */
package com.alibaba.mobileim.search;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class FTSConstant {

    static {
        ReportUtil.addClassCallTime(1629922250);
    }

    public static class ResultDataType{
        public static final int TYPE_NORMAL=1;
        public static final int TYPE_SECTION=2;
        public static final int TYPE_MORE=4;
        public static final int TYPE_NET=8;
        public static final int TYPE_OTHER =22;

        static {
            ReportUtil.addClassCallTime(-1898079877);
        }
    }
}
