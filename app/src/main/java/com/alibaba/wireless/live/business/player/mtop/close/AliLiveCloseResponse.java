/*
 * Response wrapper whose payload, stored through setData, is returned by getData as
 * AliLiveCloseData.
 */
package com.alibaba.wireless.live.business.player.mtop.close;

import mtopsdk.mtop.domain.BaseOutDo;

public class AliLiveCloseResponse extends BaseOutDo {

    private AliLiveCloseData data;

    public void setData(AliLiveCloseData data) {
        this.data = data;
    }

    /**
     * The covariant return type spares callers a cast.
     */
    @Override
    public AliLiveCloseData getData() {
        return this.data;
    }
}
