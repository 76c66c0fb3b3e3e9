/*
 * Response wrapper for the trigger call that stores a GetTriggerResponseData payload. Both
 * accessors defer to the static hook when InstrumentAPI.support accepts their key: 1 for set, 2
 * for get.
 */
package com.alibaba.wireless.v5.marketing.request;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class GetTriggerResponse extends BaseOutDo {
    private static transient ISurgeon $surgeonFlag;

    private GetTriggerResponseData data;

    public void setData(GetTriggerResponseData data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, data});
            return;
        }
        this.data = data;
    }

    /**
     * Overrides the base getData with a narrower return type, so callers get
     * GetTriggerResponseData without a cast.
     */
    @Override
    public GetTriggerResponseData getData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (GetTriggerResponseData) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return this.data;
    }
}
