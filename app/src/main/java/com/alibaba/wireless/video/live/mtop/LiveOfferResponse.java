/*
 * Response envelope for the live goods request, whose getData narrows the base payload type to the
 * LiveOfferData stored through setData.
 */
package com.alibaba.wireless.video.live.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class LiveOfferResponse extends BaseOutDo {

    private LiveOfferData data;

    public void setData(LiveOfferData data) {
        this.data = data;
    }

    @Override
    public LiveOfferData getData() {
        return data;
    }
}
