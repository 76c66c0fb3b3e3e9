/*
 * Wraps an MTOP response carrying LiveGetCouponsData, whose typed getData lets callers reach the
 * model directly; it stays null until setData runs.
 */
package com.alibaba.wireless.livecore.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class LiveGetCouponsResponse extends BaseOutDo {
    private LiveGetCouponsData data;

    public LiveGetCouponsResponse() {
        super();
    }

    public void setData(LiveGetCouponsData data) {
        this.data = data;
    }

    @Override
    public LiveGetCouponsData getData() {
        return this.data;
    }
}
