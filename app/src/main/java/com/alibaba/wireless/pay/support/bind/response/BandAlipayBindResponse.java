/*
 * Wraps the MTOP response of the bind operation, with the payload held in a
 * BandAlipayBindResponseData reached through setData and getData. isFail scans the ret strings
 * inherited from BaseOutDo for a failure marker. Each method first offers its call to the
 * $surgeonFlag hook under its own key.
 */
package com.alibaba.wireless.pay.support.bind.response;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 响应实体
 *
 */
public class BandAlipayBindResponse extends BaseOutDo {
    private static transient ISurgeon $surgeonFlag;

    private BandAlipayBindResponseData data;

    public void setData(BandAlipayBindResponseData data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, data});
            return;
        }
        this.data = data;
    }

    @Override
    public BandAlipayBindResponseData getData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (BandAlipayBindResponseData) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return data;
    }

    public boolean isFail(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        // A null or empty ret array counts as not failed. Otherwise one entry containing "FAIL"
        // anywhere is enough, and the match is case-sensitive: ["SUCCESS::ok", "FAIL_X::msg"]
        // yields true, while "fail" would not match.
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
