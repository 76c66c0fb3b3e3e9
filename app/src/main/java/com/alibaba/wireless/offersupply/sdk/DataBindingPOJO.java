package com.alibaba.wireless.offersupply.sdk;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * An mtop response object whose payload is kept as one raw String. getData overrides BaseOutDo's
 * getData so the response can be read back as that String.
 */
public class DataBindingPOJO extends BaseOutDo{
    private static transient ISurgeon $surgeonFlag;

    private String data;

    /**
     * Stores the text unchanged; when the surgeon supports key "2", the call goes to it and the
     * field is not written here.
     */
    public void setData(String data) {
    	ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon,"2")){
            surgeon.surgeon$dispatch("2",new Object[]{this,data});
        }else{
            this.data = data;
        }
    }

    @Override
    public String getData() {
    	ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon,"1")){
            return (String)surgeon.surgeon$dispatch("1",new Object[]{this});
        }
        return data;
    }
}
