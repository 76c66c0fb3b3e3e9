/*
 * One offer shown under a favourited supplier. FavoriteCompany.setOffers fills the raw fields, and
 * the UIField methods turn them into display values: the first tag's style and name, privacy flags
 * that invert the auth booleans, and a price string that prefers proPrice over price.
 */
package com.alibaba.wireless.v5.myali.favorite.model;

import android.text.TextUtils;

import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.v5.myali.favorite.mtop.FavoriteOfferTagResponse;

import java.util.List;

public class FavoriteCompanyOffer {
    private String price;
    @UIField
    private boolean priceAuth;
    private String proPrice;
    private String image;
    private String offerId;
    private String name;
    private String unit;
    private boolean picAuth;
    private String sellerMemberId;
    private List<FavoriteOfferTagResponse> offerTags;

    @UIField(bindKey = "showTagBackground")
    public int showTagBackground() {
        // Falls back to 0 when there are no tags or the first tag's styleId is not a whole number;
        // Integer.valueOf throws NumberFormatException for null as well, so a missing styleId also
        // gives 0.
        int resId = 0;
        if (null != offerTags && !offerTags.isEmpty()) {
            try {
                resId = Integer.valueOf(offerTags.get(0).getStyleId());
            } catch (NumberFormatException e) {

            }
        }
        return resId;
    }

    @UIField(bindKey = "showTagName")
    public String showTagName() {
        // Only the first tag is shown; with no tags, the name is empty.
        return null != offerTags && !offerTags.isEmpty() ? offerTags.get(0).getName() : "";
    }


    @UIField(bindKey = "showPrivateHeader")
    public boolean showPrivateHeader() {
        return !picAuth;
    }

    @UIField(bindKey = "showPrivatePrice")
    public boolean showPrivatePrice() {
        return !priceAuth;
    }

    @UIField(bindKey = "showPrice")
    public String showPrice() {
        String ret = "";
        // "0" counts as no price, so proPrice "0" with price "12.5" gives "￥12.5", and when both
        // are empty or "0" the result is "". The check is a plain string match, so "0.00" is still
        // shown.
        if (!TextUtils.isEmpty(proPrice) && !proPrice.equals("0")) {
            ret = "￥" + proPrice;
        } else if (!TextUtils.isEmpty(price) && !price.equals("0")) {
            ret = "￥" + price;
        }
        return ret;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public boolean isPriceAuth() {
        return priceAuth;
    }

    public void setPriceAuth(boolean priceAuth) {
        this.priceAuth = priceAuth;
    }

    @UIField
    public String getImage() {
        // A null image becomes "" so the binding always receives a string.
        return TextUtils.isEmpty(image) ? "" : image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    @UIField
    public String getName() {
        // Placeholder text stands in for a null or empty name.
        return TextUtils.isEmpty(name) ? "公司名称" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public boolean isPicAuth() {
        return picAuth;
    }

    public void setPicAuth(boolean picAuth) {
        this.picAuth = picAuth;
    }

    public String getSellerMemberId() {
        return sellerMemberId;
    }

    public void setSellerMemberId(String sellerMemberId) {
        this.sellerMemberId = sellerMemberId;
    }

    public String getProPrice() {
        return proPrice;
    }

    public void setProPrice(String proPrice) {
        this.proPrice = proPrice;
    }

    public List<FavoriteOfferTagResponse> getOfferTags() {
        return offerTags;
    }

    public void setOfferTags(List<FavoriteOfferTagResponse> offerTags) {
        this.offerTags = offerTags;
    }
}
