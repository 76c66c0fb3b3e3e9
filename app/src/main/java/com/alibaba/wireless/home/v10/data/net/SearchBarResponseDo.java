/*
 * Wraps an mtop response that carries a V10SearchBarResponse payload, exposed through a typed
 * getData override. The getter and setter each defer to $surgeonFlag when it accepts key "1" or
 * "2".
 */
package com.alibaba.wireless.home.v10.data.net;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class SearchBarResponseDo extends BaseOutDo {
    // hot-patch hook; when set, calls are dispatched to the patch instead
    private static transient ISurgeon $surgeonFlag;
    private V10SearchBarResponse data;

    public void setData(V10SearchBarResponse data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, data});
            return;
        }
        this.data = data;
    }

    @Override
    public V10SearchBarResponse getData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (V10SearchBarResponse) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // Returns whatever setData last stored, or null if setData was never called.
        return data;
    }
}
