/*
 * An mtop BaseOutDo response that keeps its payload as an untyped Object, so callers cast the
 * result of getData to whatever type they expect. Both accessors defer to the static ISurgeon
 * dispatch when InstrumentAPI.support accepts their key.
 */
package com.alibaba.wireless.plugin.bridge.netchannel.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class NetGateWayResponse extends BaseOutDo {

    private static transient ISurgeon $surgeonFlag;
    private Object data;

    @Override
    public Object getData() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.data;
    }

    public void setData(Object data) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, data});
            return;
        }
        this.data = data;
    }
}
