/*
 * Plain holder for four strings (advText, name, channelType, title) with getters, setters and a
 * toString, and no serialization or mtop marker interface. Before using its field, each of the
 * nine methods checks InstrumentAPI.support on the static $surgeonFlag under its own key, "1"
 * through "9". When the flag is supported, the method returns or performs surgeon$dispatch with
 * the instance (and any argument) instead.
 */
package com.alibaba.wireless.detail_dx.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class FxChannelItem {
    /**
     * Shared by all instances; when InstrumentAPI.support rejects it for a key, the method falls
     * through to plain field access.
     */
    private static transient ISurgeon $surgeonFlag;

    private String advText;

    public String getAdvText() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return this.advText;
    }

    private String channelType;

    public String getChannelType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (String) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return this.channelType;
    }

    private String name;

    public String getName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return this.name;
    }

    private String title;

    public String getTitle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (String) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        return this.title;
    }

    public void setAdvText(String advText) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            // When dispatched, the setter returns at once and the field is left unchanged.
            surgeon.surgeon$dispatch("1", new Object[]{this, advText});
            return;
        }
        this.advText = advText;
    }

    public void setChannelType(String channelType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, channelType});
            return;
        }
        this.channelType = channelType;
    }

    public void setName(String name) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, name});
            return;
        }
        this.name = name;
    }

    public void setTitle(String title) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, title});
            return;
        }
        this.title = title;
    }

    @Override
    public String toString() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        // Builds text such as FxChannelItem{advText = 'a',name = 'b',channelType = 'c',title =
        // 'd'} in that fixed order, not declaration order. A null field prints as null inside the
        // quotes, because StringBuilder.append writes "null" for a null String.
        StringBuilder sb1 = new StringBuilder();
        sb1.append("FxChannelItem{");
        sb1.append("advText = '");
        sb1.append(this.advText);
        sb1.append('\'');
        sb1.append(",name = '");
        sb1.append(this.name);
        sb1.append('\'');
        sb1.append(",channelType = '");
        sb1.append(this.channelType);
        sb1.append('\'');
        sb1.append(",title = '");
        sb1.append(this.title);
        sb1.append('\'');
        sb1.append('}');
        return sb1.toString();
    }
}
