/*
 * Holds three scheme strings as public fields, each with a getter and setter. Every accessor first
 * gives the dispatch hook a chance to handle the call by its own id, then reads or writes the
 * field directly. Because the fields are public, code that touches them directly skips the hook
 * entirely.
 */
package com.alibaba.wireless.valrilor.parser;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class FlowUrlData {
    /**
     * Checked with ids "1" to "6", one id per accessor in declaration order.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Fields start as null; nothing here sets defaults or checks values.
     */
    public String scheme;
    public String scheme_wap;
    public String scheme_normal;

    /**
     * When the hook handles id "1", its return value is cast to String and returned in place of
     * the field.
     */
    public String getScheme() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return scheme;
    }

    /**
     * When the hook handles id "2", the field is left untouched by this method.
     */
    public void setScheme(String scheme) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, scheme});
            return;
        }
        this.scheme = scheme;
    }

    public String getScheme_wap() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return scheme_wap;
    }

    public void setScheme_wap(String scheme_wap) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, scheme_wap});
            return;
        }
        this.scheme_wap = scheme_wap;
    }

    public String getScheme_normal() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return scheme_normal;
    }

    public void setScheme_normal(String scheme_normal) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, scheme_normal});
            return;
        }
        this.scheme_normal = scheme_normal;
    }
}
