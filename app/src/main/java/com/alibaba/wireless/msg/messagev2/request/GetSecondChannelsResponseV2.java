/*
 * Response wrapper whose getData overrides BaseOutDo's with a covariant return, handing back the
 * GetSecondChannelsResponseDataV2 stored by setData.
 */
package com.alibaba.wireless.msg.messagev2.request;

import mtopsdk.mtop.domain.BaseOutDo;

public class GetSecondChannelsResponseV2 extends BaseOutDo {
    private GetSecondChannelsResponseDataV2 data;

    public void setData(GetSecondChannelsResponseDataV2 data) {
        this.data = data;
    }
    @Override
    public GetSecondChannelsResponseDataV2 getData() {
        return data;
    }
}
