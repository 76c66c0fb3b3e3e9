/*
 * Wraps a response as a BaseOutDo subclass that stores one MtopLoginPageResourceResponseData in
 * data. Both accessors defer to the static hook $surgeonFlag when InstrumentAPI.support accepts
 * their key, "1" for the getter and "2" for the setter. Otherwise they use the field directly.
 */
package com.alibaba.wireless.request;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopLoginPageResourceResponse extends BaseOutDo {
    private static transient ISurgeon $surgeonFlag;
    private MtopLoginPageResourceResponseData data;

    public void setData(MtopLoginPageResourceResponseData mtopLoginPageResourceResponseData) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, mtopLoginPageResourceResponseData});
            return;
        }
        this.data = mtopLoginPageResourceResponseData;
    }

    /**
     * Overrides BaseOutDo.getData with a narrower return type, so callers get the typed data
     * object without a cast. It is null until setData stores a value.
     */
    @Override
    public MtopLoginPageResourceResponseData getData() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (MtopLoginPageResourceResponseData) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.data;
    }
}
