/*
 * Carries a response body as one string on top of BaseOutDo; each accessor first lets the
 * $surgeonFlag handler take over its numbered slot and reads or writes the field only otherwise.
 */
package com.alibaba.wireless.compute.runtime.netdata;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class ListDataResponse extends BaseOutDo {
    private static transient ISurgeon $surgeonFlag;
    private String data;

    public void setData(String data) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, data});
            return;
        }
        this.data = data;
    }

    /**
     * Overrides BaseOutDo's getData, so a handler on slot "1" changes the value seen even through
     * a BaseOutDo reference.
     */
    @Override
    public String getData() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "1") ? (String) iSurgeon.surgeon$dispatch("1", new Object[]{this}) : this.data;
    }
}
