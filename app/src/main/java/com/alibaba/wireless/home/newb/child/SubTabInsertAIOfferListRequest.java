/*
 * Request data object for the v2 common gateway endpoint, whose serviceName asks for an offer
 * list. Private fields for the API name, version and the two NEED flags sit behind getters and
 * setters. Each of these first hands the call to the static hook when InstrumentAPI.support
 * accepts it for that method's key. The payload travels in two public fields: params, a JSON
 * string that defaults to an empty object, and serviceName.
 */
package com.alibaba.wireless.home.newb.child;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SubTabInsertAIOfferListRequest implements IMTOPDataObject {
    // hot-patch hook, assigned at runtime
    private static transient ISurgeon $surgeonFlag;
    /**
     * The v2 endpoint is the difference from the sibling card requests, which use the gateway
     * without the suffix.
     */
    private String API_NAME = "mtop.cbu.user.undertake.common.gateway.v2";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    /**
     * JSON text of the call's arguments; callers replace this whole string, and the default is an
     * empty object.
     */
    public String params = "{}";
    /**
     * Name of the backend service and method that the gateway routes this request to.
     */
    public String serviceName = "LeadsAIFindService.getOfferList";

    public String getAPI_NAME() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, API_NAME});
            return;
        }
        // Any value is kept as given, null included; nothing is checked.
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, VERSION});
            return;
        }
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        // False unless set; marks the call as not needing ecode.
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, NEED_ECODE});
            return;
        }
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        // False unless set, so the call is marked as not needing a session.
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, NEED_SESSION});
            return;
        }
        this.NEED_SESSION = NEED_SESSION;
    }
}
