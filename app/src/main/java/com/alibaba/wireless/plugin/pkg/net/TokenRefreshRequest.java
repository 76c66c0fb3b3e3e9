/*
 * Request object for the mtop.1688.wireless.isv.refresh.token API, version 1.0, sent without ecode
 * or session by default. The caller supplies userNumbId, appKey and force through setters.
 * API_NAME, VERSION and the two flags have no accessors here, so they keep their initial values.
 */
package com.alibaba.wireless.plugin.pkg.net;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TokenRefreshRequest implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Primitive long, so it reads as 0 when never set.
     */
    private long userNumbId;
    private String API_NAME = "mtop.1688.wireless.isv.refresh.token";
    private String VERSION = "1.0";
    // 是否需要登录
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    /**
     * Null until setAppKey is called.
     */
    private String appKey;
    /**
     * Defaults to 0 and is stored with no range check.
     */
    private int force;

    public String getAppKey() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return appKey;
    }

    public int getForce() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            // The dispatch result is unboxed from Integer, so a null result would throw
            // NullPointerException.
            return (Integer) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return force;
    }

    public long getUserNumbId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Long) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return userNumbId;
    }

    public void setAppKey(String appKey) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, appKey});
            return;
        }
        this.appKey = appKey;
    }

    public void setForce(int force) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, force});
            return;
        }
        this.force = force;
    }

    public void setUserNumbId(long userNumbId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, userNumbId});
            return;
        }
        this.userNumbId = userNumbId;
    }

}
