/*
 * Response wrapper whose getData overrides the BaseOutDo accessor to return the
 * I2IResultResponseData payload, which is null until setData stores it.
 */
package com.alibaba.wireless.v5.request.search;

import mtopsdk.mtop.domain.BaseOutDo;

public class Mtop1688OfferServiceGetI2IResultResponse extends BaseOutDo {

    private I2IResultResponseData data;

    @Override
    public I2IResultResponseData getData() {
        return data;
    }

    public void setData(I2IResultResponseData data) {
        this.data = data;
    }

}
