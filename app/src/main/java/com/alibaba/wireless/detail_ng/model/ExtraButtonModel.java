/*
 * Serializable holder of a button's type and text strings, each reachable through a getter and
 * setter that defer to the static $surgeonFlag hook when InstrumentAPI reports support for that
 * method's id.
 */
package com.alibaba.wireless.detail_ng.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;

public class ExtraButtonModel implements Serializable {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Public fields, so direct writes skip the hook check the setters perform.
     */
    public String type;
    public String text;

    /**
     * Ids pair getters with odd numbers and setters with the next even one: 1 and 2 for type, 3
     * and 4 for text.
     */
    public String getType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        } else {
            return this.type;
        }
    }

    public String getText() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        } else {
            return this.text;
        }
    }

    public void setType(String type) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, type});
        } else {
            this.type = type;
        }
    }

    public void setText(String text) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, text});
        } else {
            this.text = text;
        }
    }
}
