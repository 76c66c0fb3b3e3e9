package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Reply of the kale service for picked offers; its data type is Mtop1688KaleServiceOfferResponseData.
 * data stays null until setData stores the parsed payload.
 */
public class Mtop1688KaleOfferServiceResponse extends BaseOutDo {

    private Mtop1688KaleServiceOfferResponseData data;

    @Override
    public Mtop1688KaleServiceOfferResponseData getData() {
        return data;
    }

    public void setData(Mtop1688KaleServiceOfferResponseData data) {
        this.data = data;
    }
}
