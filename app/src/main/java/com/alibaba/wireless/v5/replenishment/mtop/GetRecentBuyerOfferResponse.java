/*
 * Typed holder for the getRecentBuyerOffer result, extending BaseOutDo with a
 * RecentBuyerOfferResponseData field.
 */
package com.alibaba.wireless.v5.replenishment.mtop;

import com.alibaba.wireless.v5.replenishment.mtop.model.RecentBuyerOfferResponseData;

import mtopsdk.mtop.domain.BaseOutDo;

public class GetRecentBuyerOfferResponse extends BaseOutDo {
    private RecentBuyerOfferResponseData data;

    @Override
    public Object getData() {
        // Returns the same reference as getTypedData, so both stay null until setData.
        return getTypedData();
    }

    public RecentBuyerOfferResponseData getTypedData() {
        return data;
    }

    public void setData(RecentBuyerOfferResponseData data) {
        this.data = data;
    }
}
