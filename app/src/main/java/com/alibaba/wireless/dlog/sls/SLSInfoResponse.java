/*
 * Response wrapper for an MTOP call whose data payload is kept as a raw String. getData overrides
 * the BaseOutDo accessor and, like setData, defers to the $surgeonFlag hook when it supports that
 * method's key.
 */
package com.alibaba.wireless.dlog.sls;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class SLSInfoResponse extends BaseOutDo {
    private static transient ISurgeon $surgeonFlag;
    private String data;

    public void setData(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, str});
        } else {
            this.data = str;
        }
    }

    /**
     * Returns null until setData has stored a value, unless the hook answers instead; any
     * structure inside the string is left for the caller to parse.
     */
    @Override // mtopsdk.mtop.domain.BaseOutDo
    public String getData() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.data;
    }
}
