/*
 * Wraps the MTOP response of the unbind operation, holding an UnBandAlipayBindResponseData payload
 * through setData and getData. isFail decides failure from the ret strings inherited from
 * BaseOutDo, using the same test as BandAlipayBindResponse. Each method first offers its call to
 * the $surgeonFlag hook.
 */
package com.alibaba.wireless.pay.support.bind.response;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class UnBandAlipayBindResponse extends BaseOutDo {
    private static transient ISurgeon $surgeonFlag;

    private UnBandAlipayBindResponseData data;

    public void setData(UnBandAlipayBindResponseData data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, data});
            return;
        }
        this.data = data;
    }

    @Override
    public UnBandAlipayBindResponseData getData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (UnBandAlipayBindResponseData) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return data;
    }

    public boolean isFail(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        // Returns true as soon as one ret entry contains "FAIL" as a substring, and false for a
        // null or empty ret array. It looks only at ret, not at the payload's own isSuccess.
        if(getRet() != null && getRet().length > 0){
            for(String ret : getRet()){
                if(ret.contains("FAIL")){
                    return true;
                }
            }
        }
        return false;
    }
}
