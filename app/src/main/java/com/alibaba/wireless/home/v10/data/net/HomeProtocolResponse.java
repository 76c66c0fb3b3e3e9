/*
 * Wraps an mtop response whose payload is a Protocol. The getData override gives callers the typed
 * payload, and both accessors defer to $surgeonFlag when it accepts their key.
 */
package com.alibaba.wireless.home.v10.data.net;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cyber.v2.model.Protocol;

import mtopsdk.mtop.domain.BaseOutDo;

public class HomeProtocolResponse extends BaseOutDo {
    // hot-patch hook; when set, calls are dispatched to the patch instead
    private static transient ISurgeon $surgeonFlag;
    private Protocol data;

    public void setData(Protocol data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, data});
            return;
        }
        this.data = data;
    }

    @Override
    public Protocol getData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Protocol) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // Null until setData has been called.
        return data;
    }
}
