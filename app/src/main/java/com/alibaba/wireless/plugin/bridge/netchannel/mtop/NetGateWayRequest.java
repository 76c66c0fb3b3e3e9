/*
 * Holds the data for one request to a fixed gateway API and implements the IMTOPDataObject
 * interface from the mtopsdk library. The API name, version and two flags are set in their
 * declarations and have no accessors. App key, parameter map and t are set through plain setters,
 * and each accessor first offers the call to the static $surgeonFlag hook.
 */
package com.alibaba.wireless.plugin.bridge.netchannel.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class NetGateWayRequest implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;

    private String appKey;

    /**
     * Instance fields with fixed initial values; nothing in this class changes them after
     * construction.
     */
    private String API_NAME = "mtop.1688.wireless.openapi.gateway";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

    /**
     * Raw Map stored by reference: setParams keeps the caller's map, so later changes the caller
     * makes to it show through getParams.
     */
    private Map params;
    /**
     * Stays 0 until setT is called.
     */
    private long t;

    public String getAppKey() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return appKey;
    }

    public Map getParams() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Map) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return params;
    }

    public long getT() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Long) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return t;
    }

    public void setAppKey(String appKey) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, appKey});
            return;
        }
        this.appKey = appKey;
    }

    public void setParams(Map params) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, params});
            return;
        }
        this.params = params;
    }

    public void setT(long t) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, t});
            return;
        }
        this.t = t;
    }

}
