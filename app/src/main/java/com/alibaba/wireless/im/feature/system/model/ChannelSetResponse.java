/*
 * MTOP response type whose getData override returns the ChannelSetData payload.
 */
package com.alibaba.wireless.im.feature.system.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class ChannelSetResponse extends BaseOutDo {

    private ChannelSetData data;

    @Override
    public ChannelSetData getData() {
        return data;
    }

    public void setData(ChannelSetData data) {
        this.data = data;
    }
}
