/*
 * Response wrapper whose getData override returns the typed OfferDetailData that fetchData unpacks
 * after casting the NetResult payload.
 */
package com.alibaba.wireless.v5.detail.netdata.offerdatanet;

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
