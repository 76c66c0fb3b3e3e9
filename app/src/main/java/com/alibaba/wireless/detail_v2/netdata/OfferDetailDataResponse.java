/*
 * Response type whose getData override narrows the payload to OfferDetailData.
 */
package com.alibaba.wireless.detail_v2.netdata;

import mtopsdk.mtop.domain.BaseOutDo;

public class OfferDetailDataResponse extends BaseOutDo {
    private OfferDetailData data;

    @Override
    public OfferDetailData getData() {
        return data;
    }

    public void setData(OfferDetailData data){
        this.data = data;
    }
}
