/*
 * Response envelope for the BSR query. getData is overridden with a covariant return, so callers
 * get BSRResponseData without a cast.
 */
package com.alibaba.wireless.search.dynamic.request.bsr;

import mtopsdk.mtop.domain.BaseOutDo;

public class BSRResponese extends BaseOutDo{
    private BSRResponseData data;

    @Override
    public BSRResponseData getData() {
        return data;
    }

    public void setData(BSRResponseData data) {
        this.data = data;
    }
}
