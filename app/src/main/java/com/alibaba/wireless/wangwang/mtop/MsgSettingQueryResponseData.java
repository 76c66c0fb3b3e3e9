/*
 * MTOP data object that wraps a single MsgSettingQueryResult; getResult returns null until
 * setResult has stored a value.
 */
package com.alibaba.wireless.wangwang.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MsgSettingQueryResponseData implements IMTOPDataObject {

    private MsgSettingQueryResult result;

    public MsgSettingQueryResult getResult() {
        return result;
    }

    public void setResult(MsgSettingQueryResult result) {
        this.result = result;
    }
}
