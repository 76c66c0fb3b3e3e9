/*
 * Wraps a BaseOutDo reply whose payload is a QueryConsignRelationResponseData, exposed through a
 * covariant getData override so callers read its flags without casting. data is null until setData
 * runs, and both accessors defer to $surgeonFlag when support reports their key.
 */
package com.alibaba.wireless.detail.netdata.dx;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class QueryConsignRelationResponse extends BaseOutDo {
    private static transient ISurgeon $surgeonFlag;
    private QueryConsignRelationResponseData data;

    public void setData(QueryConsignRelationResponseData data) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, data});
            return;
        }
        this.data = data;
    }

    @Override
    public QueryConsignRelationResponseData getData() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (QueryConsignRelationResponseData) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return this.data;
    }
}
