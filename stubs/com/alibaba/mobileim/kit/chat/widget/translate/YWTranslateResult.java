// Stand-in for the IM SDK class YWTranslateResult (com.alibaba.mobileim.kit.chat.widget.translate.YWTranslateResult): a translation request's answer, its response code and translated lines (values kept as set).
package com.alibaba.mobileim.kit.chat.widget.translate;

import java.util.List;

public class YWTranslateResult {
    private int responseCode;
    private List<YWTranslateResultItem> translateResultItems;

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public void setTranslateResultItems(List<YWTranslateResultItem> translateResultItems) {
        this.translateResultItems = translateResultItems;
    }
}
