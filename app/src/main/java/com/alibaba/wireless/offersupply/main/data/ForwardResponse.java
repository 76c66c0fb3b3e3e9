/*
 * Wraps a response body whose payload sits in a private ForwardResponseData field behind getData
 * and setData. Each accessor hands off to a $surgeonFlag handler and returns early when that
 * handler supports its key.
 */
package com.alibaba.wireless.offersupply.main.data;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class ForwardResponse extends BaseOutDo {
    private static transient ISurgeon $surgeonFlag;

    private ForwardResponseData data;

    /**
     * Narrows the inherited return type to ForwardResponseData.
     */
    @Override
    public ForwardResponseData getData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")){
            return (ForwardResponseData) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return data;
    }

    public void setData(ForwardResponseData data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")){
            surgeon.surgeon$dispatch("2", new Object[]{this, data});
            return;
        }
        this.data = data;
    }

}
