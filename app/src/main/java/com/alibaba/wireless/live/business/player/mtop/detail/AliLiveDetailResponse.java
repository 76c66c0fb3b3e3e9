/*
 * Response wrapper for live-detail data, typed with the livecore AliLiveDetailData class.
 */
package com.alibaba.wireless.live.business.player.mtop.detail;

import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailData;

import mtopsdk.mtop.domain.BaseOutDo;

public class AliLiveDetailResponse extends BaseOutDo {

    private AliLiveDetailData data;

    public void setData(AliLiveDetailData data) {
        this.data = data;
    }

    /**
     * The covariant return type lets callers read the payload without casting.
     */
    @Override
    public AliLiveDetailData getData() {
        return this.data;
    }

}
