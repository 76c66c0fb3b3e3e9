/*
 * Wraps an MTOP response carrying LiveLotteryData, stored by setData and returned by getData.
 */
package com.alibaba.wireless.livecore.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class LiveLotteryResponse extends BaseOutDo {
    private LiveLotteryData data;

    public LiveLotteryResponse() {
        super();
    }

    public void setData(LiveLotteryData data) {
        this.data = data;
    }

    @Override
    public LiveLotteryData getData() {
        return this.data;
    }
}
