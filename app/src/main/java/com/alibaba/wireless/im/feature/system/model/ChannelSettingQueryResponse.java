/*
 * MTOP response type whose getData override narrows the payload type to
 * MsgChannelStatusSettingListEntity.
 */
package com.alibaba.wireless.im.feature.system.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class ChannelSettingQueryResponse extends BaseOutDo{

    private MsgChannelStatusSettingListEntity data;

    @Override
    public MsgChannelStatusSettingListEntity getData() {
        return data;
    }

    public void setData(MsgChannelStatusSettingListEntity data) {
        this.data = data;
    }
}
