/*
 * Response envelope for a room-switch preload request; it stores the payload in a private field
 * behind setData and an overriding getData that narrows the return type.
 */
package com.alibaba.wireless.live.business.player.mtop.detail;

import mtopsdk.mtop.domain.BaseOutDo;

public class AliLiveRoomSwitchPreloadResponse extends BaseOutDo {
    private AliLiveRoomSwitchPreloadResponseData data;

    public void setData(AliLiveRoomSwitchPreloadResponseData data){
        this.data = data;
    }

    @Override
    public AliLiveRoomSwitchPreloadResponseData getData(){
        return this.data;
    }
}
