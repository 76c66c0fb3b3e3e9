/*
 * Wraps a SubscribeData as the data of a BaseOutDo response. getData overrides the inherited
 * method with the narrower type, so getData().getData().getSubscriptionList() reaches the entries.
 */
package com.alibaba.wireless.search.aksearch.inputpage.view.subcribe.bean;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class SubscribeListResponse extends BaseOutDo {
    private static transient ISurgeon $surgeonFlag;
    private SubscribeData data;

    @Override
    public SubscribeData getData() {
        ISurgeon surgeon = $surgeonFlag;
        return !InstrumentAPI.support(surgeon, "1") ? this.data : (SubscribeData) surgeon.surgeon$dispatch("1", new Object[]{this});
    }

    /**
     * Passing null clears the payload, which later getData callers must then handle.
     */
    public void setData(SubscribeData data) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "2")) {
            this.data = data;
        } else {
            surgeon.surgeon$dispatch("2", new Object[]{this, data});
        }
    }
}
