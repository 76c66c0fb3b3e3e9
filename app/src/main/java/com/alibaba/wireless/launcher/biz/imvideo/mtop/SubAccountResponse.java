/*
 * Response wrapper whose MTOP payload is a SubAccountInfo. getData overrides the BaseOutDo
 * version, and both accessors defer to the $surgeonFlag hook when InstrumentAPI.support accepts
 * their id; a handled setData stores nothing.
 */
package com.alibaba.wireless.launcher.biz.imvideo.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class SubAccountResponse extends BaseOutDo {

    private static transient ISurgeon $surgeonFlag;

    private SubAccountInfo data;

    public void setData(SubAccountInfo data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, data});
            return;
        }
        this.data = data;
    }

    @Override
    public SubAccountInfo getData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (SubAccountInfo) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return data;
    }

}
