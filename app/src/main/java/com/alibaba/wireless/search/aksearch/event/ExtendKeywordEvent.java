/*
 * Mutable event carrying two search keywords, one to extend with and one to delete; both stay null
 * until their setters are called.
 */
package com.alibaba.wireless.search.aksearch.event;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ExtendKeywordEvent {
    private String extendKeyword;
    private String deleteKeyword;

    static {
        ReportUtil.addClassCallTime(824530662);
    }

    public String getExtendKeyword() {
        return extendKeyword;
    }

    public void setExtendKeyword(String extendKeyword) {
        this.extendKeyword = extendKeyword;
    }

    public String getDeleteKeyword() {
        return deleteKeyword;
    }

    public void setDeleteKeyword(String deleteKeyword) {
        this.deleteKeyword = deleteKeyword;
    }
}
