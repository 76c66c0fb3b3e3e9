/*
 * Typed response for the replay tab call; the overridden getData returns the LiveReplayTabData
 * payload held here.
 */
package com.alibaba.wireless.live.business.list.mtop.replay;

import mtopsdk.mtop.domain.BaseOutDo;

public class LiveReplayTabResponse extends BaseOutDo {
    private LiveReplayTabData data;
    // 数据内容

    public void setData(LiveReplayTabData data) {
        this.data = data;
    }

    @Override
    public LiveReplayTabData getData() {
        return data;
    }
}
