/*
 * Wraps a MsgSettingUpdateResponseData payload from the wangwang mtop package as an mtop response;
 * getData overrides BaseOutDo's accessor with that type.
 */
package com.alibaba.wireless.imvideo.model.mtop;

import com.alibaba.wireless.wangwang.mtop.MsgSettingUpdateResponseData;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 修改消息设置对应的返回数据
 *
 */
public class SyncCallVideoStateResponse extends BaseOutDo {
    private MsgSettingUpdateResponseData data;

    @Override
    public MsgSettingUpdateResponseData getData() {
        return data;
    }

    public void setData(MsgSettingUpdateResponseData data) {
        this.data = data;
    }
}
