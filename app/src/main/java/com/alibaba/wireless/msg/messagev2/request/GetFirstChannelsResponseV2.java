/*
 * Response wrapper whose getData overrides BaseOutDo's with a covariant return, handing back the
 * GetFirstChannelsResponseDataV2 stored by setData.
 */
package com.alibaba.wireless.msg.messagev2.request;

import mtopsdk.mtop.domain.BaseOutDo;

public class GetFirstChannelsResponseV2  extends BaseOutDo {
    private GetFirstChannelsResponseDataV2 data;
    public void setData(GetFirstChannelsResponseDataV2 data) {
        this.data = data;
    }
    @Override
    public GetFirstChannelsResponseDataV2 getData() {
        return data;
    }
}
