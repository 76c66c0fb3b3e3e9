/*
 * Company data for one favorited company, read by FavoriteCompany to build its labels, colors and
 * arrows.
 */
package com.alibaba.wireless.v5.myali.favorite.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FavoriteCompanyModel implements IMTOPDataObject {

    private String companyId;
    /**
     * Passed through unchanged as the displayed company name, along with logoUrl.
     */
    private String name;
    private String sellerMemberId;
    private String logoUrl;
    private String sellerUserId;
    /**
     * Both counts default to 0 when never set; FavoriteCompany treats 0 as nothing to show,
     * dimming the label and hiding its arrow.
     */
    private int newOfferCount;
    private int profitCount;
    /**
     * Read by FavoriteCompany.showTag to decide whether the coupon tag appears.
     */
    private boolean hasCoupon;


    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSellerMemberId() {
        return sellerMemberId;
    }

    public void setSellerMemberId(String sellerMemberId) {
        this.sellerMemberId = sellerMemberId;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getSellerUserId() {
        return sellerUserId;
    }

    public void setSellerUserId(String sellerUserId) {
        this.sellerUserId = sellerUserId;
    }

    public int getNewOfferCount() {
        return newOfferCount;
    }

    public void setNewOfferCount(int newOfferCount) {
        this.newOfferCount = newOfferCount;
    }

    public int getProfitCount() {
        return profitCount;
    }

    public void setProfitCount(int profitCount) {
        this.profitCount = profitCount;
    }

    public boolean isHasCoupon() {
        return hasCoupon;
    }

    public void setHasCoupon(boolean hasCoupon) {
        this.hasCoupon = hasCoupon;
    }
}
