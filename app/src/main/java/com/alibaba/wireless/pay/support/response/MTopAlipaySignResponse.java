/*
 * Wraps the MTOP response of the Alipay sign call, keeping its MTopAlipaySignResponseData payload
 * in a private field set by setData and returned by getData. getData overrides the BaseOutDo
 * getter with the narrower type, and both accessors check the $surgeonFlag hook first.
 */
package com.alibaba.wireless.pay.support.response;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class MTopAlipaySignResponse extends BaseOutDo {
    private static transient ISurgeon $surgeonFlag;
    private MTopAlipaySignResponseData data;

    public void setData(MTopAlipaySignResponseData data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, data});
            return;
        }
        this.data = data;
    }

    @Override
    public MTopAlipaySignResponseData getData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (MTopAlipaySignResponseData) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return data;
    }
}
