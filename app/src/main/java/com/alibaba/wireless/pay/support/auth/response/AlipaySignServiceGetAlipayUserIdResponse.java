/*
 * Wraps the getAlipayUserId reply like the authSign response; getData returns null until setData
 * stores the typed payload.
 */
package com.alibaba.wireless.pay.support.auth.response;

import mtopsdk.mtop.domain.BaseOutDo;

public class AlipaySignServiceGetAlipayUserIdResponse extends BaseOutDo {
    private AlipaySignServiceGetAlipayUserIdResponseData data;

    public void setData(AlipaySignServiceGetAlipayUserIdResponseData data) {

        this.data = data;
    }

    @Override
    public AlipaySignServiceGetAlipayUserIdResponseData getData() {

        return this.data;
    }
}
