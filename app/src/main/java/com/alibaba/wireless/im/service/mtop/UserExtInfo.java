/*
 * Extra details for one entry of ConvUserInfoResponseData's map: an offer id, an order description
 * and a main image URL. All three are strings and stay null until their setters are called.
 */
package com.alibaba.wireless.im.service.mtop;

public class UserExtInfo {

    String offerId;

    String orderDesc;

    String mainImageUrl;

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public String getOfferId() {
        return offerId;
    }

    public String getOrderDesc() {
        return orderDesc;
    }

    public void setMainImageUrl(String mainImageUrl) {
        this.mainImageUrl = mainImageUrl;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public void setOrderDesc(String orderDesc) {
        this.orderDesc = orderDesc;
    }
}
