package com.alibaba.wireless.v5.marketing.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Payload of the trigger response: whether the activity's condition was met for this user.
 */
public class GetTriggerResponseData implements IMTOPDataObject {

    private boolean result;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
