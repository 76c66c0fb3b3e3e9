/*
 * Response envelope for the video viewing-goods request; its package-private data field is read
 * through an overriding getData with a narrowed type.
 */
package com.alibaba.wireless.live.business.player.mtop.detail;

import mtopsdk.mtop.domain.BaseOutDo;

public class AliVideoViewingGoodResponse extends BaseOutDo {

    AliVideoViewingGoodResponseData data;

    public void setData(AliVideoViewingGoodResponseData data) {
        this.data = data;
    }

    @Override
    public AliVideoViewingGoodResponseData getData() {
        return data;
    }
}
