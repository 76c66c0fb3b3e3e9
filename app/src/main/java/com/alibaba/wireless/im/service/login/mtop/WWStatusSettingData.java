package com.alibaba.wireless.im.service.login.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Data of the status setting response: whether the new status was set.
 */
public class WWStatusSettingData implements IMTOPDataObject {
    private boolean result;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
