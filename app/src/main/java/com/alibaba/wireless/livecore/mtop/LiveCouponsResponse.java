/*
 * Wraps an MTOP response carrying LiveCouponsData, stored by setData and read back through
 * getData.
 */
package com.alibaba.wireless.livecore.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class LiveCouponsResponse extends BaseOutDo {
    private LiveCouponsData data;

    public LiveCouponsResponse() {
        super();
    }

    public void setData(LiveCouponsData data) {
        this.data = data;
    }

    @Override
    public LiveCouponsData getData() {
        return this.data;
    }
}
