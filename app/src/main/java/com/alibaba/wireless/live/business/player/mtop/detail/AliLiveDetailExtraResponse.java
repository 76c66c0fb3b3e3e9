/*
 * Response wrapper for extra live-detail data, typed with a livecore class; getData returns
 * whatever setData last stored, or null before that.
 */
package com.alibaba.wireless.live.business.player.mtop.detail;

import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailExtraData;

import mtopsdk.mtop.domain.BaseOutDo;

public class AliLiveDetailExtraResponse extends BaseOutDo {

    private AliLiveDetailExtraData data;

    public void setData(AliLiveDetailExtraData data) {
        this.data = data;
    }

    @Override
    public AliLiveDetailExtraData getData() {
        return this.data;
    }

}
