package com.alibaba.wireless.wangwang.ui2.push.mtop.response;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Envelope of the suppliers' message list (mtop.alibaba.wireless.microsupply.message.getsuppliersmsglist);
 * data stays null when the body carries none.
 */
public class BusinessListResponse extends BaseOutDo {

    private MtopAlibabaWirelessMicrosupplyMessageGetsuppliersmsglistResponseData data;

    @Override
    public MtopAlibabaWirelessMicrosupplyMessageGetsuppliersmsglistResponseData getData() {
        return data;
    }

    public void setData(MtopAlibabaWirelessMicrosupplyMessageGetsuppliersmsglistResponseData data) {
        this.data = data;
    }
}
