/*
 * Plain data holder for a flow-traffic reply: one action, a list of actions, params, track info
 * and local config. Each accessor first checks the dispatch hook under a key of its own, then
 * reads or writes its field directly. Getters hand back the stored array or JSONObject itself, not
 * a copy, so a change made through a returned value is seen by every later reader. The code does
 * not tie action to actions, so each is read on its own.
 */
package com.alibaba.wireless.valrilor.req;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FlowTrafficResponseData implements IMTOPDataObject {
    // Hotfix hook: when a patch is installed, method calls are dispatched to it
    private static transient ISurgeon $surgeonFlag;
    /**
     * Single action value. Nothing here keeps it in step with the actions array.
     */
    private String action;
    /**
     * Returned and stored as the same array reference, so editing an element changes what this
     * object holds.
     */
    private String[] actions;
    /**
     * Mutable fastjson object, shared with whoever set it.
     */
    private JSONObject params;
    private JSONObject trackInfo;
    /**
     * Read and written only through getLocalConfig and setLocalConfig, under keys "10" and "9".
     */
    private JSONObject localConfig;

    /**
     * The keys run from "1" to "10" and are not in field order, so a patch has to target the exact
     * key of the accessor it replaces.
     */
    public String getAction() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.action;
    }

    public String[] getActions() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String[]) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return this.actions;
    }

    public JSONObject getLocalConfig() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (JSONObject) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        return this.localConfig;
    }

    public JSONObject getParams() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (JSONObject) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return this.params;
    }

    public JSONObject getTrackInfo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (JSONObject) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return this.trackInfo;
    }

    /**
     * Setters just assign the reference, with no null check, and are replaced under their own
     * keys, apart from their getters.
     */
    public void setAction(String action) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, action});
            return;
        }
        this.action = action;
    }

    public void setActions(String[] actions) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, actions});
            return;
        }
        this.actions = actions;
    }

    public void setLocalConfig(JSONObject localConfig) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, localConfig});
            return;
        }
        this.localConfig = localConfig;
    }

    public void setParams(JSONObject params) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, params});
            return;
        }
        this.params = params;
    }

    /**
     * Null is stored as given, and getTrackInfo then returns null.
     */
    public void setTrackInfo(JSONObject trackInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, trackInfo});
            return;
        }
        this.trackInfo = trackInfo;
    }
}
