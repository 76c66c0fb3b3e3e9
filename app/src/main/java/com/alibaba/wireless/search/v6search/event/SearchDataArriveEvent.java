/*
 * An event object carrying one public boolean, isSuccess, set by the constructor and writable
 * afterward.
 */
package com.alibaba.wireless.search.v6search.event;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class SearchDataArriveEvent {
    static {
        ReportUtil.addClassCallTime(1382718380);
    }

    public SearchDataArriveEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public boolean isSuccess;
}
