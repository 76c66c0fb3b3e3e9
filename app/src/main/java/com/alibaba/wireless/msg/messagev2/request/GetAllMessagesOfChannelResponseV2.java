/*
 * Response wrapper whose getData overrides BaseOutDo's with a covariant return, handing back the
 * GetAllMessagesOfChannelResponseDataV2 stored by setData.
 */
package com.alibaba.wireless.msg.messagev2.request;

import mtopsdk.mtop.domain.BaseOutDo;

public class GetAllMessagesOfChannelResponseV2 extends BaseOutDo {

    private GetAllMessagesOfChannelResponseDataV2 data;

    public void setData(GetAllMessagesOfChannelResponseDataV2 data) {
        this.data = data;
    }

    @Override
    public GetAllMessagesOfChannelResponseDataV2 getData() {
        return data;
    }
}
