/*
 * MTOP response whose payload is a MsgSettingUpdateResponseData; getData returns null until
 * setData has stored one.
 */
package com.alibaba.wireless.wangwang.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class MsgSettingUpdateResponse extends BaseOutDo {
    private MsgSettingUpdateResponseData data;
    public void setData(MsgSettingUpdateResponseData data) {
        this.data = data;
    }
    public MsgSettingUpdateResponseData getData() {
        return data;
    }
}
