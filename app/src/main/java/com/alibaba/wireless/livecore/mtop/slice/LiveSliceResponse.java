/*
 * Carries a LiveSliceData as the data payload of an MTOP response, set and read through its
 * accessors.
 */
package com.alibaba.wireless.livecore.mtop.slice;

import mtopsdk.mtop.domain.BaseOutDo;

public class LiveSliceResponse extends BaseOutDo {
    private LiveSliceData data;

    public void setData(LiveSliceData data) {
        this.data = data;
    }

    public LiveSliceData getData() {
        return data;
    }
}
