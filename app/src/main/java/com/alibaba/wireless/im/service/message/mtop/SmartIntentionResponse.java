/*
 * Response wrapper for the smart intentions call; getData is overridden to return the typed
 * SmartIntentionResponseData payload.
 */
package com.alibaba.wireless.im.service.message.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class SmartIntentionResponse extends BaseOutDo{

    private SmartIntentionResponseData data;

    @Override
    public SmartIntentionResponseData getData() {
        return data;
    }

    public void setData(SmartIntentionResponseData data) {
        this.data = data;
    }
}
