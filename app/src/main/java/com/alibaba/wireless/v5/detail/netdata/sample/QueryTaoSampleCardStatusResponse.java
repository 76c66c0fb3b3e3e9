/*
 * Typed envelope whose payload is QueryTaoSampleCardStatusResponseData.
 */
package com.alibaba.wireless.v5.detail.netdata.sample;

import mtopsdk.mtop.domain.BaseOutDo;

public class QueryTaoSampleCardStatusResponse extends BaseOutDo {
    private QueryTaoSampleCardStatusResponseData data;

    @Override
    public QueryTaoSampleCardStatusResponseData getData() {
        return data;
    }

    public void setData(QueryTaoSampleCardStatusResponseData data) {
        this.data = data;
    }
}
