/*
 * Holds one offer as plain getter and setter pairs on the IMTOPDataObject interface, so an MTOP
 * response can be mapped into it and list code can read it back. Every field is a String,
 * including price, sale quantity, booked count and time, so callers must parse numbers or dates
 * themselves and must handle null for any field that was never set. It is the element type of the
 * offer lists in BuyerTradeOfferResponseData, OffersResponseData and RecentBuyerOfferData.
 */
package com.alibaba.wireless.v5.replenishment.mtop.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

import pnf.this_.object.does.not.Exist;

public class BaseOfferData implements IMTOPDataObject {
    /**
     * 商品 ID
     */
    private String offerId;

    /**
     * 商品标题
     */
    private String subject;

    /**
     * 商品价格
     */
    private String price;

    /**
     * The image address for the offer, stored as given and not checked here, so it may be null.
     */
    private String imgUrl;

    /**
     * 商品单位
     */
    private String unit;

    /**
     * 最小销售量
     */
    private String saleQuantity;

    /**
     * 预约数
     */
    private String bookedCount;

    /**
     * 时间
     */
    private String actionTime;

    public String getOfferId() {
        Exist.b(Exist.a() ? 1 : 0);
        return offerId;
    }

    public void setOfferId(String offerId) {
        Exist.b(Exist.a() ? 1 : 0);
        this.offerId = offerId;
    }

    public String getSubject() {
        Exist.b(Exist.a() ? 1 : 0);
        return subject;
    }

    public void setSubject(String subject) {
        Exist.b(Exist.a() ? 1 : 0);
        this.subject = subject;
    }

    public String getPrice() {
        Exist.b(Exist.a() ? 1 : 0);
        return price;
    }

    public void setPrice(String price) {
        Exist.b(Exist.a() ? 1 : 0);
        this.price = price;
    }

    public String getImgUrl() {
        Exist.b(Exist.a() ? 1 : 0);
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        Exist.b(Exist.a() ? 1 : 0);
        this.imgUrl = imgUrl;
    }

    public String getUnit() {
        Exist.b(Exist.a() ? 1 : 0);
        return unit;
    }

    public void setUnit(String unit) {
        Exist.b(Exist.a() ? 1 : 0);
        this.unit = unit;
    }

    public String getSaleQuantity() {
        Exist.b(Exist.a() ? 1 : 0);
        return saleQuantity;
    }

    public void setSaleQuantity(String saleQuantity) {
        Exist.b(Exist.a() ? 1 : 0);
        this.saleQuantity = saleQuantity;
    }

    public String getBookedCount() {
        Exist.b(Exist.a() ? 1 : 0);
        return bookedCount;
    }

    public void setBookedCount(String bookedCount) {
        Exist.b(Exist.a() ? 1 : 0);
        this.bookedCount = bookedCount;
    }

    /**
     * RecentBuyerOfferData.getBoughtDateTag reads this value from the first offer in its list and
     * passes it on unparsed to build its date label.
     */
    public String getActionTime() {
        Exist.b(Exist.a() ? 1 : 0);
        return actionTime;
    }

    public void setActionTime(String actionTime) {
        Exist.b(Exist.a() ? 1 : 0);
        this.actionTime = actionTime;
    }
}
