/*
 * Response wrapper for the footprint mtop call. It holds one FootprintResponseData and overrides
 * BaseOutDo.getData with that narrower type. Both accessors defer to the static hook when it
 * handles their id.
 */
package com.alibaba.wireless.footprint.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class FootprintResponse extends BaseOutDo {
    // Hot-patch hook; when it supports a method id, the call is dispatched to it instead
    private static transient ISurgeon $surgeonFlag;

    /**
     * Null until setData runs, so getData may return null.
     */
    private FootprintResponseData data;

    public void setData(FootprintResponseData data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, data});
            return;
        }
        this.data = data;
    }
    
    @Override
    public FootprintResponseData getData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (FootprintResponseData) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.data;
    }
}
