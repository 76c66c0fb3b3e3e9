/*
 * Typed response for the replay list call; the overridden getData returns its LiveReplayListData
 * payload.
 */
package com.alibaba.wireless.live.business.list.mtop.replay;

import mtopsdk.mtop.domain.BaseOutDo;

public class LiveReplayListResponse extends BaseOutDo {
    private LiveReplayListData data;

    public void setData(LiveReplayListData data) {
        this.data = data;
    }

    @Override
    public LiveReplayListData getData() {
        return data;
    }


}
