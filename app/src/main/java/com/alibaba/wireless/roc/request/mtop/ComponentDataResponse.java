/*
 * Holds the data map of a component-data MTOP response. getData and setData use their hook ids "1"
 * and "2" and forward to the hook when it supports them; otherwise they read or write the field
 * directly.
 */
package com.alibaba.wireless.roc.request.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;

public class ComponentDataResponse extends BaseOutDo {
    private static transient ISurgeon $surgeonFlag;
    private Map<?, ?> data;

    @Override
    public Map<?, ?> getData() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "1") ? (Map) surgeon.surgeon$dispatch("1", new Object[]{this}) : this.data;
    }

    public void setData(Map<?, ?> data) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "2")) {
            this.data = data;
        } else {
            surgeon.surgeon$dispatch("2", new Object[]{this, data});
        }
    }
}
