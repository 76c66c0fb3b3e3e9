/*
 * Price-display data for an offer. It holds an apply-coupon URL, a price display type, an int
 * sales figure and a retail price string whose getter never returns null.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class DxInfoModel implements IMTOPDataObject{

	/**
	 * Reference values for priceDisType; the setter accepts any string, so matching against them
	 * is up to callers.
	 */
	public static final String PRICE_TYPE_DX = "dxPrice";
	public static final String PRICE_TYPE_ORI = "oriPrice";
	private String applyCouponUrl;
	private String priceDisType;
    /**
     * Primitive int, so it reads 0 when the payload omits it.
     */
    private int tbMonthSales;
    private String adviceRetailPrice;
	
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
        // A null value becomes "", so callers can display or concatenate it without a check; an
        // unset value looks the same as an explicit "".
        return adviceRetailPrice == null ? "" : adviceRetailPrice;
    }

    public void setAdviceRetailPrice(String adviceRetailPrice) {
        this.adviceRetailPrice = adviceRetailPrice;
    }
}
