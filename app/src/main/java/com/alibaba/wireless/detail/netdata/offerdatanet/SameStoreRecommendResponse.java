/*
 * Same shape as the spike response: a BaseOutDo whose only payload is a
 * SameStoreRecommendResponseData. Each accessor first offers the call to the $surgeonFlag hook by
 * its string id and touches the field only when InstrumentAPI.support says no.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.SameStoreRecommendResponseData;

import mtopsdk.mtop.domain.BaseOutDo;

public class SameStoreRecommendResponse extends BaseOutDo {
    private static transient ISurgeon $surgeonFlag;
    private SameStoreRecommendResponseData data;

    /**
     * The narrower return type lets callers read the typed payload without casting. When the hook
     * handles id "1", its Object result is cast here, so a result of another type fails with
     * ClassCastException at this point.
     */
    @Override
    public SameStoreRecommendResponseData getData() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (SameStoreRecommendResponseData) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.data;
    }

    public void setData(SameStoreRecommendResponseData sameStoreRecommendResponseData) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, sameStoreRecommendResponseData});
            return;
        }
        this.data = sameStoreRecommendResponseData;
    }
}
