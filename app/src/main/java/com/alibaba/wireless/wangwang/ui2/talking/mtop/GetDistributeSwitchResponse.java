/*
 * Response wrapper extending BaseOutDo whose only state is a GetDistributeSwitchResponseData.
 * getData is overridden with that type, and both it and setData check the static $surgeonFlag hook
 * for keys "1" and "2" before touching the field.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class GetDistributeSwitchResponse extends BaseOutDo {

    private static transient ISurgeon $surgeonFlag;

    private GetDistributeSwitchResponseData data;

    public void setData(GetDistributeSwitchResponseData data){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, data});
        } else {
            this.data = data;
        }
    }
    @Override
    public GetDistributeSwitchResponseData getData(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) return (GetDistributeSwitchResponseData) surgeon.surgeon$dispatch("1", new Object[]{this});
        return this.data;
    }
}
