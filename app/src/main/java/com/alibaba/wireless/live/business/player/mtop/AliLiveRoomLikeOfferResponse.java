/*
 * Response body for a live-room like request, whose payload holds one current count.
 */
package com.alibaba.wireless.live.business.player.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class AliLiveRoomLikeOfferResponse extends BaseOutDo{

    public AliLiveRoomLikeOfferData data;

    @Override
    public Object getData() {
        return data;
    }

    public static class AliLiveRoomLikeOfferData {

        /**
         * Defaults to 0 when never assigned.
         */
        public int currentCount;

    }
}
