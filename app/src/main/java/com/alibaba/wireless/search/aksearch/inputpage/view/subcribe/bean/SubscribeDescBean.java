/*
 * Holds two display strings for one description item of a SubscribeBean: a background color and a
 * count. Both are kept as plain text, with no parsing or checks. Accessor ids "1" to "4" go
 * through $surgeonFlag.surgeon$dispatch when InstrumentAPI.support accepts them; otherwise the
 * fields are used directly.
 */
package com.alibaba.wireless.search.aksearch.inputpage.view.subcribe.bean;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class SubscribeDescBean {
    private static transient ISurgeon $surgeonFlag;
    private String subscribeBgColor;
    /**
     * Stored as a String, so any numeric use must be parsed by the caller, which must also handle
     * null or non-numeric text.
     */
    private String subscribeCount;

    public String getSubscribeBgColor() {
        ISurgeon surgeon = $surgeonFlag;
        return !InstrumentAPI.support(surgeon, "1") ? this.subscribeBgColor : (String) surgeon.surgeon$dispatch("1", new Object[]{this});
    }

    public void setSubscribeBgColor(String subscribeBgColor) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "2")) {
            this.subscribeBgColor = subscribeBgColor;
        } else {
            surgeon.surgeon$dispatch("2", new Object[]{this, subscribeBgColor});
        }
    }

    public String getSubscribeCount() {
        ISurgeon surgeon = $surgeonFlag;
        return !InstrumentAPI.support(surgeon, "3") ? this.subscribeCount : (String) surgeon.surgeon$dispatch("3", new Object[]{this});
    }

    public void setSubscribeCount(String subscribeCount) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "4")) {
            this.subscribeCount = subscribeCount;
        } else {
            surgeon.surgeon$dispatch("4", new Object[]{this, subscribeCount});
        }
    }
}
