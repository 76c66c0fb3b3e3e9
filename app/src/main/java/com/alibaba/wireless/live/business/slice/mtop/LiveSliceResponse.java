/*
 * Response wrapper holding one LiveSliceData, stored through setData and returned by getData with
 * its narrowed type.
 */
package com.alibaba.wireless.live.business.slice.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class LiveSliceResponse extends BaseOutDo {

    private LiveSliceData data;

    public void setData(LiveSliceData data) {
        this.data = data;
    }

    @Override
    public LiveSliceData getData() {
        return data;
    }
}
