/*
 * Wraps an MTOP response carrying LiveTryGetCouponsData; the typed getData returns it, and it
 * stays null until setData runs.
 */
package com.alibaba.wireless.livecore.mtop.coupons;

import mtopsdk.mtop.domain.BaseOutDo;

public class LiveTryGetCouponsResponse extends BaseOutDo {

    private LiveTryGetCouponsData data;

    public void setData(LiveTryGetCouponsData data) {
        this.data = data;
    }

    @Override
    public LiveTryGetCouponsData getData() {
        return this.data;
    }
}
