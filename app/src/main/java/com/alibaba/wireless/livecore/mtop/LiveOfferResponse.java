/*
 * Wraps an MTOP response carrying LiveOfferData, stored by setData and returned by getData.
 */
package com.alibaba.wireless.livecore.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class LiveOfferResponse extends BaseOutDo {
    private LiveOfferData data;

    public LiveOfferResponse() {
        super();
    }

    public void setData(LiveOfferData data) {
        this.data = data;
    }

    @Override
    public LiveOfferData getData() {
        return this.data;
    }

}
