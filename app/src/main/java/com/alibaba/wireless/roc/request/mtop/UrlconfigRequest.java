/*
 * Holds the request for the mtop.ali.1688.smartui.geturlconfig API at version 1.0, with a session
 * required and NEED_ECODE off by default, plus the caller-set aliETag, params, url and gray flag.
 * Every accessor first asks InstrumentAPI.support whether $surgeonFlag handles its own string key.
 * If it does, the call goes to surgeon$dispatch with this and the argument, and the field is not
 * touched. No field depends on another, so the setters can be called in any order before the
 * object is used.
 */
package com.alibaba.wireless.roc.request.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class UrlconfigRequest implements IMTOPDataObject {
    /**
     * Static, so every instance of the class shares one dispatcher.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Implementing IMTOPDataObject lets mtopsdk accept this object as request data; the API name
     * and version defaults above identify which call it describes.
     */
    private String API_NAME = "mtop.ali.1688.smartui.geturlconfig";

    private String VERSION = "1.0";

    private boolean NEED_ECODE = false;

    /**
     * is need session
     */
    private boolean NEED_SESSION = true;

    private String aliETag = null;

    /**
     * params and url are free strings with no checks here; whatever is set is returned unchanged
     * by the getters.
     */
    private String params = null;
    private String url = null;
    /**
     * Defaults to false; it is read through isIsGray, whose doubled prefix comes from forming the
     * getter name from the field name isGray.
     */
    private boolean isGray = false;

    public String getAPI_NAME() {
        // When key "1" is supported, the dispatcher's Object result is cast to String, so a
        // replacement that returns another type makes this cast throw ClassCastException.
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return API_NAME;
    }

    public void setAPI_NAME(String apiName) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            // The setter either dispatches or assigns, never both, so a dispatched call leaves
            // API_NAME unchanged unless the replacement changes it.
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, apiName});
        } else {
            API_NAME = apiName;
        }
    }

    public String getVERSION() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return VERSION;
    }

    public void setVERSION(String value) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, value});
        } else {
            VERSION = value;
        }
    }

    public boolean isNEED_ECODE() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            // The dispatcher returns Object, which is cast to Boolean and unboxed, so a null
            // result would throw NullPointerException here.
            return ((Boolean) $surgeonFlag.surgeon$dispatch("5", new Object[]{this})).booleanValue();
        }
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean nEED_ECODE) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            // The primitive is boxed with Boolean.valueOf because dispatch arguments travel in an
            // Object array.
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, Boolean.valueOf(nEED_ECODE)});
        } else {
            NEED_ECODE = nEED_ECODE;
        }
    }

    public boolean isNEED_SESSION() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("7", new Object[]{this})).booleanValue();
        }
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean nEED_SESSION) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, Boolean.valueOf(nEED_SESSION)});
        } else {
            NEED_SESSION = nEED_SESSION;
        }
    }

    public String getAliETag() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return (String) $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
        }
        return aliETag;
    }

    public void setAliETag(String aliETag) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, aliETag});
        } else {
            this.aliETag = aliETag;
        }
    }

    public String getParams() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            return (String) $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
        }
        return params;
    }

    public void setParams(String params) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this, params});
        } else {
            this.params = params;
        }
    }

    public String getUrl() {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            return (String) $surgeonFlag.surgeon$dispatch("13", new Object[]{this});
        }
        return url;
    }

    public void setUrl(String url) {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            $surgeonFlag.surgeon$dispatch("14", new Object[]{this, url});
        } else {
            this.url = url;
        }
    }

    public boolean isIsGray() {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("15", new Object[]{this})).booleanValue();
        }
        return isGray;
    }

    public void setIsGray(boolean isGray) {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            $surgeonFlag.surgeon$dispatch("16", new Object[]{this, Boolean.valueOf(isGray)});
        } else {
            this.isGray = isGray;
        }
    }
}
