/*
 * An event object carrying one public boolean, isShow, set by its constructor and writable
 * afterward.
 */
package com.alibaba.wireless.search.v6search.event;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class SearchBtnShowEvent {
    static {
        ReportUtil.addClassCallTime(-1291836466);
    }

    public SearchBtnShowEvent(boolean isShow) {
        this.isShow = isShow;
    }

    public boolean isShow;
}
