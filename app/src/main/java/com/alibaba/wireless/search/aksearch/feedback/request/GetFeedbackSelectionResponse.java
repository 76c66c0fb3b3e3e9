/*
 * Wraps the MTOP response for the feedback selection call and holds its payload object. getData
 * returns that payload typed as Object, and both accessors defer to surgeon$dispatch when
 * $surgeonFlag supports their key.
 */
package com.alibaba.wireless.search.aksearch.feedback.request;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class GetFeedbackSelectionResponse extends BaseOutDo {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Stays null until setData is called.
     */
    private GetFeedbackSelectionResponseData data;

    @Override
    public Object getData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return data;
    }

    public void setData(GetFeedbackSelectionResponseData data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, data});
            return;
        }
        this.data = data;
    }
}
