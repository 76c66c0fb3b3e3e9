/*
 * Typed MTOP output object. Its getData override returns the MessageboxEventSubmitResponseData
 * stored through setData rather than the base type.
 */
package com.taobao.message.datasdk.ext.event.req;

import mtopsdk.mtop.domain.BaseOutDo;

public class MessageboxEventSubmitResponse extends BaseOutDo {
    private MessageboxEventSubmitResponseData data;
    @Override
    public MessageboxEventSubmitResponseData getData() {
        return this.data;
    }

    public void setData(MessageboxEventSubmitResponseData data) {
        this.data = data;
    }
}
