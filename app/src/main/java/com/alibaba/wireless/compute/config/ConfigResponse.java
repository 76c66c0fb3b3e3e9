/*
 * Holds the response body as a String in data and overrides getData from BaseOutDo to return it.
 * Both accessors defer to the surgeon dispatch when their key is supported.
 */
package com.alibaba.wireless.compute.config;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class ConfigResponse extends BaseOutDo {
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

    @Override
    public String getData() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "1")) {
            return this.data;
        }
        // The dispatch result is cast to String, so any other type throws ClassCastException here.
        return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this});
    }
}
