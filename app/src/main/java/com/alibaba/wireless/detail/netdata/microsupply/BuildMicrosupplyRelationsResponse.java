/*
 * Carries the result data for the buildbyoffer call. It extends mtopsdk's BaseOutDo and overrides
 * getData with the narrower BuildMicrosupplyRelationsResponseData type, so callers get the typed
 * object without a cast. Both accessors give the $surgeonFlag hook first refusal under keys "1"
 * and "2".
 */
package com.alibaba.wireless.detail.netdata.microsupply;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class BuildMicrosupplyRelationsResponse extends BaseOutDo {
    private static transient ISurgeon $surgeonFlag;
    private BuildMicrosupplyRelationsResponseData data;

    @Override
    public BuildMicrosupplyRelationsResponseData getData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (BuildMicrosupplyRelationsResponseData) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return data;
    }

    public void setData(BuildMicrosupplyRelationsResponseData data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, data});
            return;
        }
        this.data = data;
    }
}
