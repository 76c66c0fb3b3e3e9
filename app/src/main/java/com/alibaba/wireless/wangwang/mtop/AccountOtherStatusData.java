/*
 * MTOP data object holding one boolean result, false until setResult is called.
 */
package com.alibaba.wireless.wangwang.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AccountOtherStatusData implements IMTOPDataObject {
    boolean result;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
