/*
 * Response wrapper whose payload is one FlowTrafficResponseData. getData overrides the base type
 * to return it typed, and setData fills it. Both first check the dispatch hook, under their own
 * keys.
 */
package com.alibaba.wireless.valrilor.req;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class FlowTrafficResponse extends BaseOutDo {
    // Hotfix hook: when a patch is installed, method calls are dispatched to it
    private static transient ISurgeon $surgeonFlag;

    private FlowTrafficResponseData data;

    public void setData(FlowTrafficResponseData data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, data});
            return;
        }
        this.data = data;
    }

    @Override
    public FlowTrafficResponseData getData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (FlowTrafficResponseData) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return data;
    }
}
