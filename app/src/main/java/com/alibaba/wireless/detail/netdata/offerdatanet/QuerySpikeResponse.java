/*
 * Wraps one QuerySpikeResponseData as the payload of a BaseOutDo response. getData and setData
 * read and write that single field unless the class-wide $surgeonFlag hook takes the call.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class QuerySpikeResponse extends BaseOutDo {
    /**
     * Shared by every instance. Each accessor copies it into a local first, so the support check
     * and the dispatch use the same reference.
     */
    private static transient ISurgeon $surgeonFlag;
    private QuerySpikeResponseData data;

    @Override
    public QuerySpikeResponseData getData() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (QuerySpikeResponseData) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.data;
    }

    public void setData(QuerySpikeResponseData querySpikeResponseData) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, querySpikeResponseData});
            return;
        }
        this.data = querySpikeResponseData;
    }
}
