/*
 * Holds one translated text and its per-item result code as parsed by
 * TranslateManager.doTranslate. Items with code 0 or -1 already carry a localized notice in place
 * of a translation.
 */
package com.alibaba.mobileim.kit.chat.widget.translate;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class YWTranslateResultItem {

    private String translateText;
    private int translateResultCode;

    static {
        ReportUtil.addClassCallTime(1664466730);
    }

    /**
     * The constructor takes the code first and then the text, the reverse of the field order.
     */
    public YWTranslateResultItem(int translateResultCode, String translateText) {
        this.translateText = translateText;
        this.translateResultCode = translateResultCode;
    }

    public String getTranslateText() {
        return translateText;
    }

    public void setTranslateText(String translateText) {
        this.translateText = translateText;
    }

    public int getTranslateResultCode() {
        return translateResultCode;
    }

    public void setTranslateResultCode(int translateResultCode) {
        this.translateResultCode = translateResultCode;
    }
}
