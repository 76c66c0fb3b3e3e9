/*
 * Carries a tab switch as three public fields (url, tab code and render type), which the
 * constructor sets as given without checking for null.
 */
package com.alibaba.wireless.search.aksearch.resultpage.event;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class OnTabChangeEvent {
    public String url;
    public String tabCode;
    public String renderType;

    static {
        ReportUtil.addClassCallTime(-179885594);
    }

    public OnTabChangeEvent(String url, String tabCode, String renderType){
        this.url = url;
        this.tabCode = tabCode;
        this.renderType = renderType;
    }
}
