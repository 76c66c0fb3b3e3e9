/*
 * Carries an event type string and a map of string parameters. Its accessors read or write these
 * fields directly unless the $surgeonFlag hook supports their id, from "1" to "4". In that case
 * the call goes to the hook, with the event itself as the first argument.
 */
package com.alibaba.wireless.roc.util;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.HashMap;
import java.util.Map;

public class RocEvent {
    private static transient ISurgeon $surgeonFlag;
    private Map<String, String> params;
    private String type;

    /**
     * The type starts as "" and the map starts empty. getType is therefore non-null until
     * setType(null) is called, and getParam returns null for any key that was never put.
     */
    public RocEvent() {
        this.type = "";
        this.params = new HashMap();
    }

    public String getParam(String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{this, key});
        }
        return this.params.get(key);
    }

    public String getType() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "2") ? (String) surgeon.surgeon$dispatch("2", new Object[]{this}) : this.type;
    }

    /**
     * A repeated key replaces its earlier value.
     */
    public void putParam(String key, String value) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "3")) {
            this.params.put(key, value);
        } else {
            surgeon.surgeon$dispatch("3", new Object[]{this, key, value});
        }
    }

    public void setType(String type) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "1")) {
            this.type = type;
        } else {
            surgeon.surgeon$dispatch("1", new Object[]{this, type});
        }
    }

    /**
     * The type is first set to "" and then overwritten with the argument. The map is always a
     * fresh HashMap, so putParam never meets a null map.
     */
    public RocEvent(String type) {
        this.type = "";
        this.params = new HashMap();
        this.type = type;
    }
}
