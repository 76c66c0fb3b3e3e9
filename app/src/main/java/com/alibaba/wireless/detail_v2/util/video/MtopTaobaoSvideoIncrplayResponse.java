/*
 * Mtop response envelope that extends BaseOutDo and narrows getData to return the typed payload
 * stored in the private field through setData.
 */
package com.alibaba.wireless.detail_v2.util.video;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoSvideoIncrplayResponse extends BaseOutDo {
    @Override
    public MtopTaobaoSvideoIncrplayResponseData getData() {
        return data;
    }

    public void setData(MtopTaobaoSvideoIncrplayResponseData data) {
        this.data = data;
    }

    private MtopTaobaoSvideoIncrplayResponseData data;
}
