/*
 * Holds an MTOP response whose payload is an OfferListResponseData, returned through a covariant
 * getData override and set through the setter.
 */
package com.alibaba.wireless.video.publish.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class ChooseOfferResponse extends BaseOutDo {
    private OfferListResponseData data;

    @Override
    public OfferListResponseData getData() {
        return data;
    }

    public void setData(OfferListResponseData data) {
        this.data = data;
    }
}
