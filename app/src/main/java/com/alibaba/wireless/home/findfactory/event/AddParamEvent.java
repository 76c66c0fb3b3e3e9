/*
 * Holds one key/value pair fixed at construction, as there are no setters; each getter first
 * offers its call to the static hook under its own string id and otherwise returns the stored
 * field, null included.
 */
package com.alibaba.wireless.home.findfactory.event;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class AddParamEvent {
    /**
     * Read by both getters: key uses id "1" and value uses id "2"; while InstrumentAPI.support
     * rejects the hook for an id, the plain field read runs.
     */
    private static transient ISurgeon $surgeonFlag;
    private String key;
    private String value;

    public AddParamEvent(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.key;
    }

    public String getValue() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (String) iSurgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return this.value;
    }
}
