/*
 * Response wrapper for the submit call, returning its payload typed as SubmitData through a
 * covariant getData override.
 */
package com.alibaba.wireless.v5.home.guide.info;

import mtopsdk.mtop.domain.BaseOutDo;

public class SubmitResponse extends BaseOutDo {

    private SubmitData data;

    @Override
    public SubmitData getData() {
        return this.data;
    }

    public void setData(SubmitData data) {
        this.data = data;
    }
}
