/*
 * Shared result holder for both the new-offers and hot-offers calls in QuickReplenishmentBO,
 * storing an OffersResponseData.
 */
package com.alibaba.wireless.v5.replenishment.mtop;

import com.alibaba.wireless.v5.replenishment.mtop.model.OffersResponseData;

import mtopsdk.mtop.domain.BaseOutDo;

public class GetOffersResponse extends BaseOutDo {
    private OffersResponseData data;

    @Override
    public Object getData() {
        // Same reference as getTypedData; null until setData.
        return getTypedData();
    }

    public OffersResponseData getTypedData() {
        return data;
    }

    public void setData(OffersResponseData data) {
        this.data = data;
    }

}
