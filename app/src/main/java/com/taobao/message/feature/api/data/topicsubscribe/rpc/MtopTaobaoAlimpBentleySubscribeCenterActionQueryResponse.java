/*
 * A BaseOutDo subclass that stores the payload of an mtop reply in one typed field.
 */
package com.taobao.message.feature.api.data.topicsubscribe.rpc;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * BentleySubscribeCenterResponse
 */
public class MtopTaobaoAlimpBentleySubscribeCenterActionQueryResponse extends BaseOutDo {
    private MtopTaobaoAlimpBentleySubscribeCenterActionQueryResponseData data;

    /**
     * Overrides getData with the narrower payload type; null until setData assigns it.
     */
    @Override
    public MtopTaobaoAlimpBentleySubscribeCenterActionQueryResponseData getData() {
        return data;
    }

    public void setData(MtopTaobaoAlimpBentleySubscribeCenterActionQueryResponseData data) {
        this.data = data;
    }
}
