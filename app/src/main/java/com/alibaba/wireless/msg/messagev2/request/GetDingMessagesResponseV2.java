/*
 * Response wrapper whose getData overrides BaseOutDo's with a covariant return, handing back the
 * DingModel payload stored by setData.
 */
package com.alibaba.wireless.msg.messagev2.request;

import com.alibaba.wireless.msg.messagev2.businessmodel.DingModel;

import mtopsdk.mtop.domain.BaseOutDo;

public class GetDingMessagesResponseV2 extends BaseOutDo {
    private DingModel data;

    public void setData(DingModel data) {
        this.data = data;
    }
    @Override
    public DingModel getData() {
        return data;
    }

}
