/*
 * Response wrapper whose getData narrows BaseOutDo's return type to DingStatusResponseDataV2,
 * returning whatever setData last stored.
 */
package com.alibaba.wireless.msg.messagev2.request;

import mtopsdk.mtop.domain.BaseOutDo;

public class DingStatusResponseV2 extends BaseOutDo {
    private DingStatusResponseDataV2 data;

    public void setData(DingStatusResponseDataV2 data) {
        this.data = data;
    }
    @Override
    public DingStatusResponseDataV2 getData() {
        return data;
    }

}
