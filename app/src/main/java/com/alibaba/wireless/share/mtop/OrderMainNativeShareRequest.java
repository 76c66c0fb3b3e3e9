/*
 * Holds the request for the API named in API_NAME: a version, two boolean flags, a method name and
 * a params string. Each accessor calls InstrumentAPI.support with the static ISurgeon and its own
 * key. It then either forwards the receiver and arguments to surgeon$dispatch and returns that
 * result, or reads or writes the field directly.
 */
package com.alibaba.wireless.share.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OrderMainNativeShareRequest implements IMTOPDataObject {
    /**
     * Keys 1 to 10 are used, one per accessor. This request has no token field, so keys 9 and 10
     * belong to the method name and params setters.
     */
    private transient static ISurgeon $surgeonFlag;
    private String API_NAME = "mtop.alibaba.shareprivate.open.shareParams";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

    /**
     * Written only through setMethodName and setParams; the class offers no getters for them.
     */
    private String methodName;
    private String params;


    public String getAPI_NAME() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return API_NAME;
    }

    public String getVERSION() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return VERSION;
    }

    public boolean isNEED_ECODE() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            // The cast result is unboxed, so the dispatcher must return a non-null Boolean or a
            // NullPointerException is thrown.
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
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, s});
            return;
        }
        API_NAME = s;
    }

    public void setMethodName(String s) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this, s});
            return;
        }
        methodName = s;
    }

    public void setNEED_ECODE(boolean need_ecode) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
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
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, s});
            return;
        }
        params = s;
    }

    public void setVERSION(String s) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, s});
            return;
        }
        VERSION = s;
    }
}
