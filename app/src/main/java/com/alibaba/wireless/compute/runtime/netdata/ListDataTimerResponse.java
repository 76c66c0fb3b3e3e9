/*
 * Has the same shape as ListDataResponse: one string body over BaseOutDo, with setData on slot "2"
 * and getData on slot "1", each deferring to the $surgeonFlag handler when InstrumentAPI.support
 * accepts that slot.
 */
package com.alibaba.wireless.compute.runtime.netdata;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class ListDataTimerResponse extends BaseOutDo {
    private static transient ISurgeon $surgeonFlag;
    private String data;

    public void setData(String data) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, data});
            return;
        }
        // Reached only when slot "2" is not supported; the dispatch branch returns before the
        // field is written.
        this.data = data;
    }

    @Override
    public String getData() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "1") ? (String) iSurgeon.surgeon$dispatch("1", new Object[]{this}) : this.data;
    }
}
