/*
 * MTOP response type whose getData override narrows the payload type to MsgCategoryListEntity.
 */
package com.alibaba.wireless.im.feature.system.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class ChannelQueryResponse extends BaseOutDo {
    private MsgCategoryListEntity data;

    @Override
    public MsgCategoryListEntity getData() {
        return data;
    }

    public void setData(MsgCategoryListEntity data) {
        this.data = data;
    }
}
