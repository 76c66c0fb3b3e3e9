/*
 * Holds the outgoing request for the API named in API_NAME: a version, two boolean flags, a token
 * and three string arguments. Each getter and setter first passes its own string key and the
 * shared static ISurgeon to InstrumentAPI.support. When that returns true, the receiver and any
 * argument go to surgeon$dispatch, and the field is neither read nor written. Otherwise the plain
 * field is returned or assigned.
 */
package com.alibaba.wireless.share.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OfferTemplateRequest implements IMTOPDataObject {
    /**
     * Static, so one instance is shared by every request object, and transient keeps it out of
     * Java serialization. Keys 1 to 13 are used, one per accessor, so a new accessor needs a key
     * not yet used in this class.
     */
    private transient static ISurgeon $surgeonFlag;
    /**
     * These are per-instance defaults that the setters may overwrite; token stays null until
     * setToken stores a value.
     */
    private String API_NAME = "mtop.taobao.widgetService.getJsonComponentForMtop";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    private String token = null;

    /**
     * Written through setCid, setMethodName and setParams, which use keys 11, 12 and 13; the class
     * has no getters for them.
     */
    private String cid;
    private String methodName;
    private String params;


    public String getAPI_NAME() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return API_NAME;
    }

    public String getToken() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return (String) $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
        }
        return token;
    }

    public String getVERSION() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return VERSION;
    }

    public boolean isNEED_ECODE() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            // The cast result is unboxed, so the dispatcher must return a non-null Boolean here,
            // or a NullPointerException is thrown.
            return (Boolean) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
        return NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        }
        return NEED_SESSION;
    }

    public void setAPI_NAME(String s) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            // Example: when support($surgeonFlag, "2") is true, setAPI_NAME("x") passes {this,
            // "x"} to the dispatcher and API_NAME keeps its old value.
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, s});
            return;
        }
        API_NAME = s;
    }

    public void setCid(String s) {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11", new Object[]{this, s});
            return;
        }
        cid = s;
    }

    public void setMethodName(String s) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this, s});
            return;
        }
        methodName = s;
    }

    public void setNEED_ECODE(boolean need_ecode) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            // The boolean is boxed to Boolean so that it fits the Object array.
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, need_ecode});
            return;
        }
        NEED_ECODE = need_ecode;
    }

    public void setNEED_SESSION(boolean need_session) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, need_session});
            return;
        }
        NEED_SESSION = need_session;
    }

    public void setParams(String s) {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            $surgeonFlag.surgeon$dispatch("13", new Object[]{this, s});
            return;
        }
        params = s;
    }

    public void setToken(String s) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, s});
            return;
        }
        token = s;
    }

    public void setVERSION(String s) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, s});
            return;
        }
        VERSION = s;
    }
}
