/*
 * MTOP response envelope that narrows the inherited getData return type to LiveHistoryHeadData,
 * which setData supplies.
 */
package com.alibaba.wireless.live.business.history.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class LiveHistoryHeadResponse extends BaseOutDo {
    private LiveHistoryHeadData data;

    public void setData(LiveHistoryHeadData data) {
        this.data = data;
    }

    @Override
    public LiveHistoryHeadData getData() {
        return data;
    }
}
