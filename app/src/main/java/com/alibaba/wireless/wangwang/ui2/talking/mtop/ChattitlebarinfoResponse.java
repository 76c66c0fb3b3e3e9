/*
 * Wraps the reply to the chat title bar request. This BaseOutDo subclass carries a single
 * ChattitlebarinfoResponseData, and getData and setData (keys "1" and "2") defer to the static
 * $surgeonFlag hook when it supports their key, otherwise reading or writing the field.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class ChattitlebarinfoResponse extends BaseOutDo {

    private static transient ISurgeon $surgeonFlag;

    private ChattitlebarinfoResponseData data;

    public void setData(ChattitlebarinfoResponseData data){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, data});
        } else {
            this.data = data;
        }
    }
    @Override
    public ChattitlebarinfoResponseData getData(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) return (ChattitlebarinfoResponseData) surgeon.surgeon$dispatch("1", new Object[]{this});
        return this.data;
    }
}
