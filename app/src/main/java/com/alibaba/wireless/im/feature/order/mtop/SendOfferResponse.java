/*
 * Response envelope for sending an offer; its getData override returns the TopOffer payload with
 * that narrower type.
 */
package com.alibaba.wireless.im.feature.order.mtop;

import com.alibaba.wireless.wangwang.mtop.TopOffer;

import mtopsdk.mtop.domain.BaseOutDo;

public class SendOfferResponse extends BaseOutDo {
    private TopOffer data;

    @Override
    public TopOffer getData() {
        return data;
    }

    public void setData(TopOffer data) {
        this.data = data;
    }
}
