/*
 * Response wrapper for the login-id lookup. getData overrides the BaseOutDo accessor to hand back
 * the typed payload, which is null until setData stores one.
 */
package com.alibaba.wireless.v5.request.search;

import mtopsdk.mtop.domain.BaseOutDo;

public class Mtop1688BsrindexsreadServiceQuerybyloginidResponse extends BaseOutDo {

    private Mtop1688BsrindexsreadServiceQuerybyloginidResponseData data;

    @Override
    public Mtop1688BsrindexsreadServiceQuerybyloginidResponseData getData() {
        return data;
    }

    public void setData(Mtop1688BsrindexsreadServiceQuerybyloginidResponseData data) {
        this.data = data;
    }

}
