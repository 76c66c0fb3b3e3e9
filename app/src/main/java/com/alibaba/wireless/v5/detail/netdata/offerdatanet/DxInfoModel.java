/*
 * Data object with a coupon link, a price display type, a monthly sales count and an advised
 * retail price. It also defines two named strings for price types. tbMonthSales is 0 until it is
 * set.
 */
package com.alibaba.wireless.v5.detail.netdata.offerdatanet;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class DxInfoModel implements IMTOPDataObject {
    private String applyCouponUrl;
    private String priceDisType;
    private int tbMonthSales;
    private String adviceRetailPrice;

    public final static String PRICE_TYPE_ORI="oriPrice";
    public final static String PRICE_TYPE_DX="dxPrice";

    public String getApplyCouponUrl() {
        return applyCouponUrl;
    }

    public void setApplyCouponUrl(String applyCouponUrl) {
        this.applyCouponUrl = applyCouponUrl;
    }

    public String getPriceDisType() {
        return priceDisType;
    }

    public void setPriceDisType(String priceDisType) {
        this.priceDisType = priceDisType;
    }

    public int getTbMonthSales() {
        return tbMonthSales;
    }

    public void setTbMonthSales(int tbMonthSales) {
        this.tbMonthSales = tbMonthSales;
    }

    public String getAdviceRetailPrice() {
        // A missing value comes back as an empty string rather than null, so callers can append or
        // display it without a null check.
        return adviceRetailPrice==null?"":adviceRetailPrice;
    }

    public void setAdviceRetailPrice(String adviceRetailPrice) {
        this.adviceRetailPrice = adviceRetailPrice;
    }

}
