/*
 * MTOP data object that wraps a single MsgSettingUpdateResult; getResult returns null until
 * setResult has stored a value.
 */
package com.alibaba.wireless.wangwang.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MsgSettingUpdateResponseData implements IMTOPDataObject {

    private MsgSettingUpdateResult result;

    public MsgSettingUpdateResult getResult() {
        return result;
    }

    public void setResult(MsgSettingUpdateResult result) {
        this.result = result;
    }
}
