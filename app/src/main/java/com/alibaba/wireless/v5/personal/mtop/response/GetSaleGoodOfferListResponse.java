/*
 * Wraps the in-stock offer list reply: it extends BaseOutDo and exposes the payload as one
 * GetSaleGoodOfferListResponseData field via getData and setData.
 */
package com.alibaba.wireless.v5.personal.mtop.response;

import com.alibaba.wireless.v5.personal.mtop.data.GetSaleGoodOfferListResponseData;

import mtopsdk.mtop.domain.BaseOutDo;

public class GetSaleGoodOfferListResponse extends BaseOutDo {
    private GetSaleGoodOfferListResponseData data;

    public GetSaleGoodOfferListResponseData getData() {
        return data;
    }

    public void setData(GetSaleGoodOfferListResponseData data) {
        this.data = data;
    }

}
