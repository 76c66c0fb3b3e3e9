/*
 * Plain data for one favorited company, read by FavoriteCompany to build its row. name and logoUrl
 * feed the title and image, newOfferCount and profitCount feed the labels, colors and arrows, and
 * hasCoupon feeds the tag flag. Unset counts stay 0 and hasCoupon stays false, which
 * FavoriteCompany renders as #cccccc labels with no arrows and no tag.
 */
package com.alibaba.wireless.favorite.supplier.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FavoriteCompanyModel implements IMTOPDataObject {
    private String companyId;
    private String name;
    private String sellerMemberId;
    private String logoUrl;
    private String sellerUserId;
    private int newOfferCount;
    private int profitCount;
    /**
     * Read through isHasCoupon, which FavoriteCompany.showTag calls only when a model is present.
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
