/*
 * Mtop response wrapper whose getData narrows the base return type to MessageActionData.
 */
package com.alibaba.wireless.im.ui.assistant.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class MessageActionResponse extends BaseOutDo {

    private MessageActionData data;

    @Override
    public MessageActionData getData() {
        return data;
    }

    public void setData(MessageActionData data) {
        this.data = data;
    }

}
