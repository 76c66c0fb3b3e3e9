/*
 * Typed response for the live list tab call, holding a LiveListTabData payload returned by
 * getData.
 */
package com.alibaba.wireless.live.business.list.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class LiveListTabResponse extends BaseOutDo {
    private LiveListTabData data;

    public void setData(LiveListTabData data) {
        this.data = data;
    }

    @Override
    public LiveListTabData getData() {
        return data;
    }
}
