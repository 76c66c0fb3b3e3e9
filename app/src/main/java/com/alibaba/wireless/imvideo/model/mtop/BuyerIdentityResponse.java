/*
 * Wraps the buyer identity payload as an mtop response; getData overrides BaseOutDo's accessor to
 * return it as BuyerIdentityResponseData.
 */
package com.alibaba.wireless.imvideo.model.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class BuyerIdentityResponse extends BaseOutDo {

    private BuyerIdentityResponseData data;

    @Override
    public BuyerIdentityResponseData getData() {
        return data;
    }

    public void setData(BuyerIdentityResponseData data) {
        this.data = data;
    }
}
