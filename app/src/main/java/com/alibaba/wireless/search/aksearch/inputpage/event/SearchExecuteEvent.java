/*
 * Immutable event holding the keyword a search runs with, set in the constructor and read through
 * getKeyword.
 */
package com.alibaba.wireless.search.aksearch.inputpage.event;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class SearchExecuteEvent {
    private String keyword;

    static {
        ReportUtil.addClassCallTime(2068216542);
    }

    public SearchExecuteEvent(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }
}
