/*
 * A mutable holder for the settings of one call to the mtop widget JSON-component API: the API
 * name, the version, two flags that default to true, and cid, methodName and params strings that
 * start as null. Every getter and setter first checks whether $surgeonFlag supports that
 * accessor's own string key. If it does, the call goes to surgeon$dispatch with this (and the new
 * value), and the field is neither read nor written. Otherwise the accessor just returns or stores
 * the field. Nothing here checks, copies or serializes the values.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class WWVideoChatIdentityRequest {
    /**
     * Static, so one value serves every instance; each accessor copies it into a local once, asks
     * InstrumentAPI.support about its own key, and if that succeeds forwards the call instead of
     * touching the field.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * API_NAME and VERSION start with these defaults and are per-instance fields, so setAPI_NAME
     * or setVERSION changes only that one request object.
     */
    private String API_NAME = "mtop.taobao.widgetService.getJsonComponent";
    private String VERSION = "1.0";
    /**
     * Both flags default to true; when their setters forward a call, the new value is autoboxed
     * into the Object array.
     */
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

    /**
     * 微件请求的id
     */
    private String cid = null;
    /**
     * 请求的方法名
     */
    private String methodName = null;
    /**
     * json化的请求参数
     */
    private String params = null;

    public String getAPI_NAME() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            // The dispatched result is cast to String, so the handler must return a String or
            // null.
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return API_NAME;
    }

    public String getCid() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return cid;
    }

    public String getMethodName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (String) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return methodName;
    }

    public String getParams() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (String) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        return params;
    }

    public String getVERSION() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return VERSION;
    }

    public boolean isNEED_ECODE() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            // The cast to Boolean is unboxed to boolean, so a null result from the handler would
            // throw NullPointerException.
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return NEED_SESSION;
    }

    public void setAPI_NAME(String API_NAME) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, API_NAME});
            // Returning here leaves the field unchanged: once the handler takes the call, it alone
            // decides what the set does.
            return;
        }

        this.API_NAME = API_NAME;
    }

    public void setCid(String cid) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, cid});
            return;
        }

        this.cid = cid;
    }

    public void setMethodName(String methodName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, methodName});
            return;
        }

        this.methodName = methodName;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, NEED_ECODE});
            return;
        }

        this.NEED_ECODE = NEED_ECODE;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, NEED_SESSION});
            return;
        }

        this.NEED_SESSION = NEED_SESSION;
    }

    public void setParams(String params) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, params});
            return;
        }

        this.params = params;
    }

    public void setVERSION(String VERSION) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, VERSION});
            return;
        }

        this.VERSION = VERSION;
    }
}
