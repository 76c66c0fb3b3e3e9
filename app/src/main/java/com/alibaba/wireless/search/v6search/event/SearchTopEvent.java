/*
 * An event object carrying one public int, position, set by its constructor and writable
 * afterward.
 */
package com.alibaba.wireless.search.v6search.event;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class SearchTopEvent {
    static {
        ReportUtil.addClassCallTime(-477427214);
    }

    public SearchTopEvent(int position) {
        this.position = position;
    }

    public int position;
}
