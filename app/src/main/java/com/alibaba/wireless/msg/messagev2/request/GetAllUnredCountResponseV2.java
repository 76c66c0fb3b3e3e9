/*
 * Response wrapper whose getData overrides BaseOutDo's with a covariant return, handing back the
 * GetAllUnreadCountResponseDataV2 stored by setData.
 */
package com.alibaba.wireless.msg.messagev2.request;

import mtopsdk.mtop.domain.BaseOutDo;

public class GetAllUnredCountResponseV2 extends BaseOutDo {
    private GetAllUnreadCountResponseDataV2 data;

    public void setData(GetAllUnreadCountResponseDataV2 data) {
        this.data = data;
    }

    @Override
    public GetAllUnreadCountResponseDataV2 getData() {
        return data;
    }
}
