/*
 * A BaseOutDo subclass that keeps the payload of an mtop reply in a single typed field.
 */
package com.taobao.message.feature.api.data.topicsubscribe.rpc;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * BentleySubscribeCenterResponse
 */
public class MtopTaobaoAlimpBentleySubscribeCenterActionCancelResponse extends BaseOutDo {
    private MtopTaobaoAlimpBentleySubscribeCenterActionCancelResponseData data;

    /**
     * Returns the typed payload without a cast; null until setData has run.
     */
    @Override
    public MtopTaobaoAlimpBentleySubscribeCenterActionCancelResponseData getData() {
        return data;
    }

    public void setData(MtopTaobaoAlimpBentleySubscribeCenterActionCancelResponseData data) {
        this.data = data;
    }
}
