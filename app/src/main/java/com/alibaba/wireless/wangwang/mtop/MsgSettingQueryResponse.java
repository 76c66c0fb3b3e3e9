/*
 * MTOP response whose payload is a MsgSettingQueryResponseData; getData returns null until setData
 * has stored one.
 */
package com.alibaba.wireless.wangwang.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class MsgSettingQueryResponse extends BaseOutDo {
    private MsgSettingQueryResponseData data;
    public void setData(MsgSettingQueryResponseData data) {
        this.data = data;
    }
    public MsgSettingQueryResponseData getData() {
        return data;
    }
}
