/*
 * Offer data for one favorited item as delivered by the service, read by FavoriteOffer to fill its
 * bound views. Each field maps one to one onto a getter and a setter.
 */
package com.alibaba.wireless.v5.myali.favorite.mtop;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FavoriteOfferModel implements IMTOPDataObject {

    private String offerId;

    private String name;

    private String image;

    private String unit;

    /**
     * When false, FavoriteOffer switches from the image to its private-picture view.
     */
    private boolean picAuth;

    private String sellerMemberId;

    private boolean similarOfferTag;

    private boolean sameOfferTag;

    /**
     * Kept as text; FavoriteOffer only prefixes it with the currency sign.
     */
    private String price;

    /**
     * Chooses between the plain price view and the private-price view in FavoriteOffer.
     */
    private boolean priceAuth;

    /**
     * Protected rather than private, which also gives package access, so FavoriteOffer in this
     * package reads it directly instead of through getOfferMarks; it may be null or empty.
     */
    protected List<FavoriteOfferMarks> offerMarks;

    public boolean isSameOfferTag() {
        return sameOfferTag;
    }

    public void setSameOfferTag(boolean sameOfferTag) {
        this.sameOfferTag = sameOfferTag;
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

    public boolean isSimilarOfferTag() {
        return similarOfferTag;
    }

    public void setSimilarOfferTag(boolean similarOfferTag) {
        this.similarOfferTag = similarOfferTag;
    }

    public String getImage() {
        return image;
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

    public String getName() {
        return name;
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

    public List<FavoriteOfferMarks> getOfferMarks() {
        return offerMarks;
    }

    public void setOfferMarks(List<FavoriteOfferMarks> offerMarks) {
        this.offerMarks = offerMarks;
    }
}
