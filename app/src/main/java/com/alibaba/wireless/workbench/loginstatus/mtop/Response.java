/*
 * The MTOP output wrapper for the member lookup; it holds a ResponseData that setData writes and
 * getData reads. getData overrides BaseOutDo's accessor with ResponseData as its return type. Each
 * accessor first offers the call to the $surgeonFlag dispatcher.
 */
package com.alibaba.wireless.workbench.loginstatus.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class Response extends BaseOutDo {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Null until setData is called.
     */
    private ResponseData data;

    public void setData(ResponseData responseData) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, responseData});
            return;
        }
        this.data = responseData;
    }

    @Override
    public ResponseData getData() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (ResponseData) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.data;
    }
}
