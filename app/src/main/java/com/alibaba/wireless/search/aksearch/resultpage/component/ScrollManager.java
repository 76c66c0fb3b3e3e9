/*
 * Keeps one process-wide horizontal scroll offset in a public static field that any code can read
 * or write; reset puts it back to 0.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ScrollManager {
    public static int sLastScrollX = 0;

    static {
        ReportUtil.addClassCallTime(1341966545);
    }

    public static void reset() {
        sLastScrollX = 0;
    }
}
