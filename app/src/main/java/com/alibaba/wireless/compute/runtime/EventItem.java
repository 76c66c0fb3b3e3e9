/*
 * Plain holder for three strings, scene, action and params, each with a getter and setter. Each
 * getter checks an odd key and its setter the next even one. The call goes to the surgeon dispatch
 * when InstrumentAPI.support accepts that key; otherwise the field is read or written directly.
 */
package com.alibaba.wireless.compute.runtime;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class EventItem {
    /**
     * Static, so one hook decides for all EventItem instances at once.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * 场景
     */
    private String scene;
    /**
     * action
     */
    private String action;
    /**
     * 参数
     */
    private String params;

    public String getScene() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "1")) {
            return this.scene;
        }
        return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this});
    }

    public void setScene(String scene) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, scene});
            return;
        }
        this.scene = scene;
    }

    public String getAction() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "3")) {
            return this.action;
        }
        return (String) iSurgeon.surgeon$dispatch("3", new Object[]{this});
    }

    public void setAction(String action) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, action});
            return;
        }
        this.action = action;
    }

    public String getParams() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "5")) {
            return this.params;
        }
        return (String) iSurgeon.surgeon$dispatch("5", new Object[]{this});
    }

    /**
     * No check is made, so passing null clears the stored params.
     */
    public void setParams(String params) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, params});
            return;
        }
        this.params = params;
    }
}
