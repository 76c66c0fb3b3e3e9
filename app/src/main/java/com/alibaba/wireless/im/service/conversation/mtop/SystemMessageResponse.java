/*
 * Response wrapper on BaseOutDo whose getData override returns the typed SystemMessageData payload
 * from its only field.
 */
package com.alibaba.wireless.im.service.conversation.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class SystemMessageResponse extends BaseOutDo {

    private SystemMessageData data;


    @Override
    public SystemMessageData getData() {
        return data;
    }

    public void setData(SystemMessageData data) {
        this.data = data;
    }
}
