/*
 * Response wrapper whose typed payload is a ResourceBarData, stored and read through hook-aware
 * accessors like the other types here.
 */
package com.alibaba.wireless.wangwang.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class ResourceBarResponse extends BaseOutDo {
    private static transient ISurgeon $surgeonFlag;

    public void setData(ResourceBarData data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, data});
            return;
        }
        this.data = data;
    }

    /**
     * Narrows the inherited getData return type to ResourceBarData, so callers get the payload
     * without casting.
     */
    @Override
    public ResourceBarData getData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (ResourceBarData) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return data;
    }

    private ResourceBarData data;
}
