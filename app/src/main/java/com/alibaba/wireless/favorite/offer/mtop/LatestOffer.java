/*
 * Describes one offer from an MTOP response: its id, name, unit, image, seller identifiers, price
 * text and two authorization flags. Every field is a wrapper type or a string, so an unset value
 * reads back as null rather than 0 or false. Callers that unbox the Long or Boolean values must
 * check for null first.
 */
package com.alibaba.wireless.favorite.offer.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LatestOffer implements IMTOPDataObject {

    private Long offerId;

    private String name;

    private String unit;

    private String image;

    /**
     * The seller is identified twice, as a string member id here and as a numeric user id below;
     * the two are stored independently and never cross-checked.
     */
    private String sellerMemberId;

    private Long sellerUserId;

    /**
     * The price is kept as a string, so it is shown as received, with no parsing or numeric
     * formatting in this class.
     */
    private String price;

    /**
     * This wrapper and priceAuth below each have three states: true, false, or null when the
     * response leaves the flag out.
     */
    private Boolean picAuth;

    private Boolean priceAuth;

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public Long getOfferId() {
        return offerId;
    }

    public Boolean getPicAuth() {
        return picAuth;
    }

    public String getPrice() {
        return price;
    }

    public Boolean getPriceAuth() {
        return priceAuth;
    }

    public String getSellerMemberId() {
        return sellerMemberId;
    }

    public Long getSellerUserId() {
        return sellerUserId;
    }

    public String getUnit() {
        return unit;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOfferId(Long offerId) {
        this.offerId = offerId;
    }

    public void setPicAuth(Boolean picAuth) {
        this.picAuth = picAuth;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPriceAuth(Boolean priceAuth) {
        this.priceAuth = priceAuth;
    }

    public void setSellerMemberId(String sellerMemberId) {
        this.sellerMemberId = sellerMemberId;
    }

    public void setSellerUserId(Long sellerUserId) {
        this.sellerUserId = sellerUserId;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
