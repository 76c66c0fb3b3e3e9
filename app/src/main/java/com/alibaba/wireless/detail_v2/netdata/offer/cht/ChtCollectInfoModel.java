/*
 * Holds one collect-progress state received as an MTOP data object: two int counters, three rule
 * strings, two progress-bar strings and a sold-out flag. Each field has exactly one getter and one
 * setter, and nothing is checked, derived or defaulted beyond Java's own zero, null and false.
 */
package com.alibaba.wireless.detail_v2.netdata.offer.cht;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ChtCollectInfoModel implements IMTOPDataObject{
    /**
     * Both counters are plain ints, so an unset value reads as 0. No setter keeps curCount at or
     * below conditionCount, so callers that show progress must handle any pair, including 0 of 0.
     */
    private int curCount;
    private int conditionCount;

    /**
     * The rule and bar strings start as null and stay null until their setters run. No fallback
     * text is supplied here.
     */
    private String collectRuleUrl;
    private String collectRuleImageLink;
    private String collectRuleTitle;

    private String processingBarDesc;
    private String processingBarTxt;

    /**
     * The field keeps the is prefix, but its accessors are isSaledOut() and setSaledOut().
     * Anything that binds by bean property therefore sees saledOut, while anything that binds by
     * field name sees isSaledOut.
     */
    private boolean isSaledOut;

    public boolean isSaledOut() {
        return isSaledOut;
    }

    public void setSaledOut(boolean saledOut) {
        isSaledOut = saledOut;
    }

    public String getProcessingBarTxt() {
        return processingBarTxt;
    }

    public void setProcessingBarTxt(String processingBarTxt) {
        this.processingBarTxt = processingBarTxt;
    }

    public String getProcessingBarDesc() {
        return processingBarDesc;
    }

    public void setProcessingBarDesc(String processingBarDesc) {
        this.processingBarDesc = processingBarDesc;
    }

    public int getCurCount() {
        return curCount;
    }

    public void setCurCount(int curCount) {
        this.curCount = curCount;
    }

    public int getConditionCount() {
        return conditionCount;
    }

    public void setConditionCount(int conditionCount) {
        this.conditionCount = conditionCount;
    }

    public String getCollectRuleTitle() {
        return collectRuleTitle;
    }

    public void setCollectRuleTitle(String collectRuleTitle) {
        this.collectRuleTitle = collectRuleTitle;
    }

    public String getCollectRuleUrl() {
        return collectRuleUrl;
    }

    public void setCollectRuleUrl(String collectRuleUrl) {
        this.collectRuleUrl = collectRuleUrl;
    }

    public String getCollectRuleImageLink() {
        return collectRuleImageLink;
    }

    public void setCollectRuleImageLink(String collectRuleImageLink) {
        this.collectRuleImageLink = collectRuleImageLink;
    }

}
