/*
 * Event object carrying one boolean flag, fixed at construction and read through isShow.
 */
package com.alibaba.wireless.search.dynamic.event;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ShowTopEvent {
    private boolean show;

    static {
        ReportUtil.addClassCallTime(-1454429154);
    }

    public ShowTopEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
