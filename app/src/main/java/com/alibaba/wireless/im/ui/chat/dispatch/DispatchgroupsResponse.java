/*
 * Response wrapper whose getData narrows the payload to DispatchgroupsResponseData; the data stays
 * null until setData is called.
 */
package com.alibaba.wireless.im.ui.chat.dispatch;

import mtopsdk.mtop.domain.BaseOutDo;

public class DispatchgroupsResponse extends BaseOutDo {
    private DispatchgroupsResponseData data;

    @Override
    public DispatchgroupsResponseData getData() {
        return data;
    }

    public void setData(DispatchgroupsResponseData data) {
        this.data = data;
    }
}
