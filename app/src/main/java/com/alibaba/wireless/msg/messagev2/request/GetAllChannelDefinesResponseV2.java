/*
 * Response wrapper whose getData overrides BaseOutDo's with a covariant return, handing back the
 * GetAllChannelDefinesResponseDataV2 stored by setData.
 */
package com.alibaba.wireless.msg.messagev2.request;

import mtopsdk.mtop.domain.BaseOutDo;

public class GetAllChannelDefinesResponseV2 extends BaseOutDo {
    private GetAllChannelDefinesResponseDataV2 data;

    public void setData(GetAllChannelDefinesResponseDataV2 data) {
        this.data = data;
    }

    @Override
    public GetAllChannelDefinesResponseDataV2 getData() {
        return data;
    }
}
