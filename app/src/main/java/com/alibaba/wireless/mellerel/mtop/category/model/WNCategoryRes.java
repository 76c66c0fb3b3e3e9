/*
 * Response wrapper that extends BaseOutDo and holds one WNCategoryResult as its data; getData
 * narrows its return type to WNCategoryResult, so callers need no cast.
 */
package com.alibaba.wireless.mellerel.mtop.category.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class WNCategoryRes extends BaseOutDo {


    public void setData(WNCategoryResult data) {
        ISurgeon surgeon = $surgeonFlag;
        // When key "2" is supported, the value goes only to the dispatch and the data field keeps
        // its old value.
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, data});
        } else this.data = data;
    }

    @Override
    public WNCategoryResult getData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (WNCategoryResult) surgeon.surgeon$dispatch("1", new Object[]{this});
        } else return data;
    }

    private static transient ISurgeon $surgeonFlag;
    private WNCategoryResult data;
}
