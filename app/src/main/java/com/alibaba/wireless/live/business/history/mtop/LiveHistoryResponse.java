/*
 * MTOP response envelope that narrows the inherited getData return type to LiveHistoryData; it
 * returns null until setData runs.
 */
package com.alibaba.wireless.live.business.history.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class LiveHistoryResponse extends BaseOutDo {
    private LiveHistoryData data;

    public void setData(LiveHistoryData data) {
        this.data = data;
    }

    @Override
    public LiveHistoryData getData() {
        return data;
    }
}
