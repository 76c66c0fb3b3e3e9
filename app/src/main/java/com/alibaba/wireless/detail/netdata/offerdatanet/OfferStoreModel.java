/*
 * Holds one store's summary data: display and link strings, a re-buy rate, buyer counts, numeric
 * and boolean flags, a list of OfferStoreRate items and an AdditionMap. It is marked as an MTOP
 * data object, and every member is a plain getter/setter pair with no checks or derived values, so
 * whatever is set is returned unchanged. Primitive fields read as 0 or false when never set, while
 * strings, reBuyRate, additionMap and rateDsrItems stay null, so readers must null-check those.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OfferStoreModel implements IMTOPDataObject {
    private String sellerIcon;
    private String allOfferUrl;
    private String companyName;
    private String mellerelLogoUrl;
    private String mellerelUrl;
    /**
     * Boxed Float, so "absent" is null rather than 0; unboxing getReBuyRate() into a float throws
     * NullPointerException when unset.
     */
    private Float reBuyRate;
    private AdditionMap additionMap;

    /**
     * Primitive fields cannot be null, so a value that was never supplied reads as 0 and cannot be
     * told apart from a real zero.
     */
    private int buyerTotal;
    private int tpYear;
    private double prercentReturn;
    private int gradeSort;
    private boolean slsj;
    private boolean tp;

    /**
     * Stored independently of buyerTotal; setting one never updates the other, so they can
     * disagree.
     */
    private String buyerTotalContent;

    private String gypBrandTxt;

    /**
     * Returns the same list object that was set, so changes made through it alter this model.
     */
    public List<OfferStoreRate> getRateDsrItems() {
        return rateDsrItems;
    }

    public void setRateDsrItems(List<OfferStoreRate> rateDsrItems) {
        this.rateDsrItems = rateDsrItems;
    }

    /**
     * Null until setRateDsrItems is called; the field sits after its accessors, which Java allows.
     */
    private List<OfferStoreRate> rateDsrItems;

    public int getTpYear() {
        return tpYear;
    }

    public void setTpYear(int tpYear) {
        this.tpYear = tpYear;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getMellerelUrl() {
        return mellerelUrl;
    }

    public void setMellerelUrl(String mellerelUrl) {
        this.mellerelUrl = mellerelUrl;
    }

    public String getMellerelLogoUrl() {
        return mellerelLogoUrl;
    }

    public void setMellerelLogoUrl(String mellerelLogoUrl) {
        this.mellerelLogoUrl = mellerelLogoUrl;
    }

    public String getSellerIcon() {
        return sellerIcon;
    }

    public void setSellerIcon(String sellerIcon) {
        this.sellerIcon = sellerIcon;
    }

    public Float getReBuyRate() {
        return reBuyRate;
    }

    public void setReBuyRate(Float reBuyRate) {
        this.reBuyRate = reBuyRate;
    }

    public AdditionMap getAdditionMap() {
        return additionMap;
    }

    public void setAdditionMap(AdditionMap additionMap) {
        this.additionMap = additionMap;
    }

    public String getAllOfferUrl() {
        return allOfferUrl;
    }

    public void setAllOfferUrl(String allOfferUrl) {
        this.allOfferUrl = allOfferUrl;
    }

    public int getBuyerTotal() {
        return buyerTotal;
    }

    public void setBuyerTotal(int buyerTotal) {
        this.buyerTotal = buyerTotal;
    }

    public double getPrercentReturn() {
        return prercentReturn;
    }

    public void setPrercentReturn(double prercentReturn) {
        this.prercentReturn = prercentReturn;
    }

    public int getGradeSort() {
        return gradeSort;
    }

    public void setGradeSort(int gradeSort) {
        this.gradeSort = gradeSort;
    }

    /**
     * Reads false both when the value was false and when it was never set.
     */
    public boolean isSlsj() {
        return slsj;
    }

    public void setSlsj(boolean slsj) {
        this.slsj = slsj;
    }

    public boolean isTp() {
        return tp;
    }

    public void setTp(boolean tp) {
        this.tp = tp;
    }

    public String getBuyerTotalContent() {
        return buyerTotalContent;
    }

    public void setBuyerTotalContent(String buyerTotalContent) {
        this.buyerTotalContent = buyerTotalContent;
    }

    public String getGypBrandTxt() {
        return gypBrandTxt;
    }

    public void setGypBrandTxt(String gypBrandTxt) {
        this.gypBrandTxt = gypBrandTxt;
    }
}
