/*
 * Getter and setter bean for a store's profile, which CompanyInfoHead reads to fill the company
 * header. The boolean flags and gradeSort decide which badge views appear, while shop gates the
 * buyer count, return rate and rating rows.
 */
package com.alibaba.wireless.video.live.mtop;

import com.alibaba.wireless.detail.netdata.offerdatanet.OfferStoreRate;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OfferStoreModel implements IMTOPDataObject {
    /**
     * Image URL bound into the header's logo view.
     */
    private String mellerelLogoUrl;
    /**
     * Target of a header tap; CompanyInfoHead parses it as a Uri and navigates to it.
     */
    private String mellerelUrl;
    private String companyName;
    /**
     * Shown followed by 年, and only when tp is true.
     */
    private int tpYear;
    /**
     * One rating row is added per entry; a null list adds none.
     */
    private List<OfferStoreRate> rateDsrItems;
    private int buyerTotal;
    /**
     * Rendered with two decimals and a percent sign, so 12.5 becomes 12.50%.
     */
    private double prercentReturn;
    /**
     * Number of icons added to the grade row; zero or less adds none. Together with slsj and tp,
     * it decides whether the tag row is shown at all.
     */
    private int gradeSort;
    private boolean slsj;
    private boolean tp;
    /**
     * Replaces the buyer tag text only when it is non-empty.
     */
    private String buyerTotalContent;
    /**
     * When false, the whole shop statistics section is hidden.
     */
    private boolean shop;

    public String getMellerelLogoUrl() {
        return mellerelLogoUrl;
    }

    public void setMellerelLogoUrl(String mellerelLogoUrl) {
        this.mellerelLogoUrl = mellerelLogoUrl;
    }

    public String getMellerelUrl() {
        return mellerelUrl;
    }

    public void setMellerelUrl(String mellerelUrl) {
        this.mellerelUrl = mellerelUrl;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public int getTpYear() {
        return tpYear;
    }

    public void setTpYear(int tpYear) {
        this.tpYear = tpYear;
    }

    public List<OfferStoreRate> getRateDsrItems() {
        return rateDsrItems;
    }

    public void setRateDsrItems(List<OfferStoreRate> rateDsrItems) {
        this.rateDsrItems = rateDsrItems;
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

    public boolean isShop() {
        return shop;
    }

    public void setShop(boolean shop) {
        this.shop = shop;
    }
}
