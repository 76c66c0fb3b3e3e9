/*
 * Holds an offer's sold count and bookable count, both 0 when never set.
 * OfferModel.getSkuOfferModel passes canBookedAmount to SkuUtil.parseSku when it parses the sku
 * selection.
 */
package com.alibaba.wireless.v5.detail.netdata.offerdatanet;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * <pre>
 * 销售信息
 * </pre>
 */
public class OfferSaleInfoModel implements Serializable, IMTOPDataObject {
    /**
     * 成交数量
     */
    private int saledCount = 0;
    /**
     * 可售数量
     */
    private int canBookedAmount = 0;

    public int getSaledCount() {
        return saledCount;
    }

    public void setSaledCount(int saledCount) {
        this.saledCount = saledCount;
    }

    public int getCanBookedAmount() {
        return canBookedAmount;
    }

    public void setCanBookedAmount(int canBookedAmount) {
        this.canBookedAmount = canBookedAmount;
    }
}
