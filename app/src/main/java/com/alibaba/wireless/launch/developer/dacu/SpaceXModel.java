/*
 * Holds three strings, bizGroup, dataKey and appName, with one getter and one setter each and no
 * checks, so null or any other string is stored and returned as given. Each accessor first asks
 * the shared static surgeon hook about its own id, 1 to 6, with odd ids for getters and even ids
 * for setters. When that id is supported, surgeon$dispatch answers in place of reading or writing
 * the field.
 */
package com.alibaba.wireless.launch.developer.dacu;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class SpaceXModel {
    /**
     * Static, so a hook set here applies to every SpaceXModel instance at once.
     */
    private static transient ISurgeon $surgeonFlag;

    private String bizGroup;

    private String dataKey;

    private String appName;

    public String getAppName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return appName;
    }

    public String getBizGroup() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return bizGroup;
    }

    public String getDataKey() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return dataKey;
    }

    public void setAppName(String appName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, appName});
            return;
        }
        this.appName = appName;
    }

    public void setBizGroup(String bizGroup) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, bizGroup});
            return;
        }
        this.bizGroup = bizGroup;
    }

    public void setDataKey(String dataKey) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, dataKey});
            return;
        }
        this.dataKey = dataKey;
    }
}
