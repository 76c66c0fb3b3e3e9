/*
 * Immutable event describing a search page refresh: the constructor fixes a vertical product flag,
 * tab code, keywords and an extend flag, and only getters follow, so a different refresh needs a
 * new event.
 */
package com.alibaba.wireless.search.aksearch.event;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class RefreshPageEvent {

    private String verticalProductFlag;

    private String tabCode;

    private String keywords;

    private boolean isExtend;

    static {
        ReportUtil.addClassCallTime(-1985657877);
    }

    /**
     * Arguments are stored exactly as given, nulls included; none is checked.
     */
    public RefreshPageEvent(String verticalProductFlag, String tabCode, String keywords, boolean isExtend) {
        this.verticalProductFlag = verticalProductFlag;
        this.tabCode = tabCode;
        this.keywords = keywords;
        this.isExtend = isExtend;
    }

    public String getVerticalProductFlag() {
        return verticalProductFlag;
    }

    public String getTabCode() {
        return tabCode;
    }

    public String getKeywords() {
        return keywords;
    }

    public boolean isExtend() {
        return isExtend;
    }
}
