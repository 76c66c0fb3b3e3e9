/*
 * Holds store-level data for an offer as mutable fields, each with a plain setter and getter, and
 * renders every field in toString. Text values are stored exactly as given, with no parsing,
 * trimming or validation, so shared state is only what callers set. Nothing here requires any
 * order of calls.
 */
package com.alibaba.wireless.detail_v2.netdata.offer;

import java.util.List;

public class OfferStoreModel {
    private String reBuyRate;
    private String mellerelLogoUrl;
    private String gradeSort;
    private String mellerelUrl;
    private String buyerTotal;
    /**
     * A primitive boolean, so it reads false until it is set, and an unset value cannot be told
     * apart from an explicit false.
     */
    private boolean slsj;
    private String companyName;
    /**
     * The setter stores the list reference as is and the getter returns that same reference, so a
     * caller that changes the list changes this model too; it stays null until set.
     */
    private List<RateDsrItem> rateDsrItems;
    private String prercentReturn;
    /**
     * Like the other boolean, this defaults to false when never set.
     */
    private boolean tp;
    private String buyerTotalContent;
    private String tpYear;
    /**
     * None of the setters check their input, so null and empty strings pass straight through to
     * the getters.
     */
    public void setReBuyRate(String reBuyRate){
        this.reBuyRate = reBuyRate;
    }
    public String getReBuyRate(){
        return this.reBuyRate;
    }
    public void setMellerelLogoUrl(String mellerelLogoUrl){
        this.mellerelLogoUrl = mellerelLogoUrl;
    }
    public String getMellerelLogoUrl(){
        return this.mellerelLogoUrl;
    }
    public void setGradeSort(String gradeSort){
        this.gradeSort = gradeSort;
    }
    public String getGradeSort(){
        return this.gradeSort;
    }
    public void setMellerelUrl(String mellerelUrl){
        this.mellerelUrl = mellerelUrl;
    }
    public String getMellerelUrl(){
        return this.mellerelUrl;
    }
    public void setBuyerTotal(String buyerTotal){
        this.buyerTotal = buyerTotal;
    }
    public String getBuyerTotal(){
        return this.buyerTotal;
    }
    public void setSlsj(boolean slsj){
        this.slsj = slsj;
    }
    public boolean isSlsj(){
        return this.slsj;
    }
    public void setCompanyName(String companyName){
        this.companyName = companyName;
    }
    public String getCompanyName(){
        return this.companyName;
    }
    public void setRateDsrItems(List<RateDsrItem> rateDsrItems){
        this.rateDsrItems = rateDsrItems;
    }
    public List<RateDsrItem> getRateDsrItems(){
        return this.rateDsrItems;
    }
    public void setPrercentReturn(String prercentReturn){
        this.prercentReturn = prercentReturn;
    }
    public String getPrercentReturn(){
        return this.prercentReturn;
    }
    public void setTp(boolean tp){
        this.tp = tp;
    }
    public boolean isTp(){
        return this.tp;
    }
    public void setBuyerTotalContent(String buyerTotalContent){
        this.buyerTotalContent = buyerTotalContent;
    }
    public String getBuyerTotalContent(){
        return this.buyerTotalContent;
    }
    public void setTpYear(String tpYear){
        this.tpYear = tpYear;
    }
    public String getTpYear(){
        return this.tpYear;
    }

    @Override
    public String toString() {
        return "OfferStoreModel{" +
                "reBuyRate = '" + reBuyRate + '\'' +
                ",mellerelLogoUrl = '" + mellerelLogoUrl + '\'' +
                ",gradeSort = '" + gradeSort + '\'' +
                ",mellerelUrl = '" + mellerelUrl + '\'' +
                ",buyerTotal = '" + buyerTotal + '\'' +
                ",slsj = '" + slsj + '\'' +
                ",companyName = '" + companyName + '\'' +
                ",rateDsrItems = '" + rateDsrItems + '\'' +
                ",prercentReturn = '" + prercentReturn + '\'' +
                ",tp = '" + tp + '\'' +
                ",buyerTotalContent = '" + buyerTotalContent + '\'' +
                ",tpYear = '" + tpYear + '\'' +
                "}";
    }
}
