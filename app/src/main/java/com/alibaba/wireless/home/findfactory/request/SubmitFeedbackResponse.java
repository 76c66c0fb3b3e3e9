/*
 * Models the response to the dislike feedback post: a BaseOutDo whose data is a CommonData holding
 * a string and a success flag. getData returns it as Object to match the base type, and setData
 * stores it. Both defer to the surgeon hook when it supports their id.
 */
package com.alibaba.wireless.home.findfactory.request;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class SubmitFeedbackResponse extends BaseOutDo {
    private static transient ISurgeon $surgeonFlag;
    private CommonData data;

    /**
     * The type that the feedback listener in RequestCenter receives.
     */
    public static class CommonData implements IMTOPDataObject {
        public String data;
        public boolean success;
    }

    @Override
    public Object getData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.data;
    }

    public void setData(CommonData commonData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, commonData});
            return;
        }
        this.data = commonData;
    }
}
