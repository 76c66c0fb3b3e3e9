/*
 * Response wrapper on BaseOutDo whose getData override returns the typed SystemConfigData payload
 * held in its single field.
 */
package com.alibaba.wireless.im.service.conversation.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class SystemConfigResponse extends BaseOutDo {
    private SystemConfigData data;

    @Override
    public SystemConfigData getData() {
        return data;
    }
    public void setData(SystemConfigData data) {
        this.data = data;
    }
}
