/*
 * Response wrapper whose getData overrides BaseOutDo's with a covariant return, handing back the
 * GetChannelDefinesResponseDataV2 stored by setData.
 */
package com.alibaba.wireless.msg.messagev2.request;

import mtopsdk.mtop.domain.BaseOutDo;

public class GetChannelDefinesResponseV2 extends BaseOutDo {
    private GetChannelDefinesResponseDataV2 data;

    public void setData(GetChannelDefinesResponseDataV2 data) {
        this.data = data;
    }

    @Override
    public GetChannelDefinesResponseDataV2 getData() {
        return data;
    }
}
