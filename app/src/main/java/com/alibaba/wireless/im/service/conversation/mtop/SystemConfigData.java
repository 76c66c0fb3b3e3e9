package com.alibaba.wireless.im.service.conversation.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Data of the system config response: the outcome and the message the server gives for it.
 */
public class SystemConfigData implements IMTOPDataObject {
    private KeepLiveResultInfo result;

    public KeepLiveResultInfo getResult() {
        return result;
    }

    public void setResult(KeepLiveResultInfo result) {
        this.result = result;
    }
}
