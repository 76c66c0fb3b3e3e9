/*
 * A BaseOutDo subclass that holds the payload of an mtop reply in one typed field.
 */
package com.taobao.message.feature.api.data.topicsubscribe.rpc;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * BentleySubscribeCenterResponse
 */
public class MtopTaobaoAlimpBentleySubscribeCenterActionBindingResponse extends BaseOutDo {
    private MtopTaobaoAlimpBentleySubscribeCenterActionBindingResponseData data;

    /**
     * Narrows getData's return type to the payload class; returns null until setData is called.
     */
    @Override
    public MtopTaobaoAlimpBentleySubscribeCenterActionBindingResponseData getData() {
        return data;
    }

    public void setData(MtopTaobaoAlimpBentleySubscribeCenterActionBindingResponseData data) {
        this.data = data;
    }
}
