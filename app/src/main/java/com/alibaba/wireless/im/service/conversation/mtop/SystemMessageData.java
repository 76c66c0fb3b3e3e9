package com.alibaba.wireless.im.service.conversation.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Data of the system message response: the fetch result.
 */
public class SystemMessageData implements IMTOPDataObject {
    private SystemMessageResult result;

    public SystemMessageResult getResult() {
        return result;
    }

    public void setResult(SystemMessageResult result) {
        this.result = result;
    }
}
