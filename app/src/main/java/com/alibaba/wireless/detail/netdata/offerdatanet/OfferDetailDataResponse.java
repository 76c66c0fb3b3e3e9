/*
 * Response wrapper for the offer detail call; fetchData casts the NetResult data to it and reads
 * getData.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet;

import mtopsdk.mtop.domain.BaseOutDo;

public class OfferDetailDataResponse extends BaseOutDo {
    private OfferDetailData data;

    @Override
    public OfferDetailData getData() {
        return data;
    }

    public void setData(OfferDetailData data) {
        this.data = data;
    }
}
