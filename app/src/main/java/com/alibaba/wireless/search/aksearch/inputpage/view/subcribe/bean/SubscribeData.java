/*
 * Carries a string code together with a SubscribeListData payload, and sits between
 * SubscribeListResponse and the subscription entries. Accessor ids "1" to "4" go through
 * $surgeonFlag.surgeon$dispatch when InstrumentAPI.support accepts them; otherwise the accessors
 * read or write the fields.
 */
package com.alibaba.wireless.search.aksearch.inputpage.view.subcribe.bean;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class SubscribeData {
    private static transient ISurgeon $surgeonFlag;
    private String code;
    private SubscribeListData data;

    public String getCode() {
        ISurgeon surgeon = $surgeonFlag;
        return !InstrumentAPI.support(surgeon, "1") ? this.code : (String) surgeon.surgeon$dispatch("1", new Object[]{this});
    }

    public void setCode(String code) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "2")) {
            this.code = code;
        } else {
            surgeon.surgeon$dispatch("2", new Object[]{this, code});
        }
    }

    /**
     * The value is null unless set, so callers must check it before calling getSubscriptionList on
     * it.
     */
    public SubscribeListData getData() {
        ISurgeon surgeon = $surgeonFlag;
        return !InstrumentAPI.support(surgeon, "3") ? this.data : (SubscribeListData) surgeon.surgeon$dispatch("3", new Object[]{this});
    }

    public void setData(SubscribeListData data) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "4")) {
            this.data = data;
        } else {
            surgeon.surgeon$dispatch("4", new Object[]{this, data});
        }
    }
}
