/*
 * Holds the settings named for one MTOP request: an API name, a version string "1.0", two flags
 * for ecode and session that start true, and two strings, version and paramMap, that start null.
 * Each field is read and written through an accessor. Each accessor first checks whether the
 * class's static $surgeonFlag handles its key "1" to "12", and if so dispatches there instead. All
 * fields are per-instance, so a setter changes only that one request object.
 */
package com.alibaba.wireless.pick.action.request;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class GetUserIdentityRequest {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Neither static nor final despite its constant-style name, so setAPI_NAME can replace it on a
     * single instance.
     */
    private String API_NAME = "mtop.alibaba.wireless.hetu.getUserIdentity";
    /**
     * Independent of the lowercase version field below; the two have separate accessors, keys
     * "3"/"4" and "9"/"10", and setting one never changes the other.
     */
    private String VERSION = "1.0";
    /**
     * Starts true, and so does NEED_SESSION; each can be changed per instance through its setter.
     */
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

    private String version = null;

    public String getAPI_NAME() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String)$surgeonFlag.surgeon$dispatch("1"/*getAPI_NAME.()Ljava.lang.String;*/, new Object[]{this});
        }
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2"/*setAPI_NAME.(Ljava.lang.String;)V*/, new Object[]{this, API_NAME});
            return;
        }
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (String)$surgeonFlag.surgeon$dispatch("3"/*getVERSION.()Ljava.lang.String;*/, new Object[]{this});
        }
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4"/*setVERSION.(Ljava.lang.String;)V*/, new Object[]{this, VERSION});
            return;
        }
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return ((Boolean)$surgeonFlag.surgeon$dispatch("5"/*isNEED_ECODE.()Z*/, new Object[]{this})).booleanValue();
        }
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            // The parameter shadows the field of the same name, so the array holds the argument
            // value, and the assignment below needs this. to reach the field.
            $surgeonFlag.surgeon$dispatch("6"/*setNEED_ECODE.(Z)V*/, new Object[]{this, NEED_ECODE});
            return;
        }
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return ((Boolean)$surgeonFlag.surgeon$dispatch("7"/*isNEED_SESSION.()Z*/, new Object[]{this})).booleanValue();
        }
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8"/*setNEED_SESSION.(Z)V*/, new Object[]{this, NEED_SESSION});
            return;
        }
        this.NEED_SESSION = NEED_SESSION;
    }

    public String getVersion() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return (String)$surgeonFlag.surgeon$dispatch("9"/*getVersion.()Ljava.lang.String;*/, new Object[]{this});
        }
        return version;
    }

    public void setVersion(String version) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10"/*setVersion.(Ljava.lang.String;)V*/, new Object[]{this, version});
            return;
        }
        this.version = version;
    }

    /**
     * A String rather than a map, and null until setParamMap is called. Although it is declared
     * after several methods, it is still initialized when the object is constructed.
     */
    private String paramMap = null;

    public String getParamMap() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            return (String)$surgeonFlag.surgeon$dispatch("11"/*getParamMap.()Ljava.lang.String;*/, new Object[]{this});
        }
        return paramMap;
    }

    public void setParamMap(String paramMap) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12"/*setParamMap.(Ljava.lang.String;)V*/, new Object[]{this, paramMap});
            return;
        }
        this.paramMap = paramMap;
    }
}
