/*
 * Wraps the authSign reply: setData stores the typed payload and getData returns it.
 */
package com.alibaba.wireless.pay.support.auth.response;

import mtopsdk.mtop.domain.BaseOutDo;

public class AlipaySignServiceAuthSignResponse extends BaseOutDo {
    private AlipaySignServiceAuthSignResponseData data;

    public void setData(AlipaySignServiceAuthSignResponseData data) {

        this.data = data;
    }

    /**
     * Narrows the return type so callers need no cast; returns null until setData runs.
     */
    @Override
    public AlipaySignServiceAuthSignResponseData getData() {

        return this.data;
    }
}
