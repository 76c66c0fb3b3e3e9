/*
 * Typed holder for the getBuyerTradeOffer result, extending BaseOutDo with one
 * BuyerTradeOfferResponseData field.
 */
package com.alibaba.wireless.v5.replenishment.mtop;

import com.alibaba.wireless.v5.replenishment.mtop.model.BuyerTradeOfferResponseData;

import mtopsdk.mtop.domain.BaseOutDo;

public class GetBuyerTradeOfferResponse extends BaseOutDo {
    private BuyerTradeOfferResponseData data;

    @Override
    public Object getData() {
        // Returns the same reference as getTypedData, so both are null until setData runs.
        return getTypedData();
    }

    public BuyerTradeOfferResponseData getTypedData() {
        return data;
    }

    public void setData(BuyerTradeOfferResponseData data) {
        this.data = data;
    }
}
