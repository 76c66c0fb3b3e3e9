/*
 * Response wrapper for a live room switch request. getData narrows the base return type to
 * AliLiveRoomSwitchResponseData, the object that setData stores.
 */
package com.alibaba.wireless.live.business.player.mtop.detail;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.BaseOutDo;

public class AliLiveRoomSwitchResponse extends BaseOutDo
{
    private AliLiveRoomSwitchResponseData data;

    static {
        ReportUtil.addClassCallTime(1172503121);
    }

    public void setData(AliLiveRoomSwitchResponseData data) {
        this.data = data;
    }

    @Override
    public AliLiveRoomSwitchResponseData getData() {
        return data;
    }
}
