package com.alibaba.wireless.im.service.message.mtop;

import com.alibaba.wireless.im.service.conversation.mtop.KeepLiveResultInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Data of the send card response: the outcome and the message the server gives for it.
 */
public class SendCardData implements IMTOPDataObject {
    private KeepLiveResultInfo result;

    public KeepLiveResultInfo getResult() {
        return result;
    }

    public void setResult(KeepLiveResultInfo result) {
        this.result = result;
    }
}
