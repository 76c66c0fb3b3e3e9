/*
 * Holds three text values (a title, a channel type and an advertising text) as a plain bean with a
 * getter and setter for each. Every accessor first asks InstrumentAPI.support whether the static
 * $surgeonFlag handles that accessor's string id, "1" to "6". If it does, the call goes to
 * surgeon$dispatch with this and any argument, and the field is neither read nor written.
 * Otherwise the accessor just reads or assigns its field.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet.consign;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class ConsignChannel {
    /**
     * Static, so one value governs routing for every instance; each accessor copies it to a local
     * first, so the support check and the dispatch use the same object.
     */
    private static transient ISurgeon $surgeonFlag;
    private String advText;
    private String channelType;
    private String title;

    public String getTitle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            // The dispatched result is cast to String, so a result of any other type throws
            // ClassCastException here.
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.title;
    }

    public void setTitle(String title) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, title});
            return;
        }
        this.title = title;
    }

    public String getChannelType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.channelType;
    }

    public void setChannelType(String channelType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, channelType});
            return;
        }
        this.channelType = channelType;
    }

    public String getAdvText() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return this.advText;
    }

    public void setAdvText(String advText) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, advText});
            return;
        }
        this.advText = advText;
    }
}
