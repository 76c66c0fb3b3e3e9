/*
 * Holds the settings for one prefetched request: API name, version, session and ecode flags, a
 * POST flag, fixed parameters, a list of parameter names and an expire time. Every getter and
 * setter first checks the static $surgeonFlag. If it supports that method's key, the call goes to
 * its dispatch and the field is neither read nor written. Keys run from "1" to "16", one per
 * method, with getter and setter pairs taking consecutive keys except the POST pair at 15 and 16.
 */
package com.alibaba.wireless.container.prefetch.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.List;

public class PFMtopConfig {
    /**
     * Shared by all instances; when it does not support a method's key, that method just reads or
     * writes its own field.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * mtop接口名
     */
    private String api;
    /**
     * mtop接口版本
     */
    private String version;
    /**
     * 是否需要会话
     */
    private boolean needSession;
    /**
     * 是否需要ecode
     */
    private boolean needEcode;

    /**
     * Defaults to false; read by isPostMethod and written by setPostMethod.
     */
    private boolean isPostMethod;
    /**
     * 固定参数
     */
    private JSONObject apiParams;

    /**
     * Stored as given; the getter hands back this same list, so changes a caller makes to it show
     * up here too.
     */
    private List<String> whiteListParams;

    /**
     * Kept as a raw long with no unit or range check applied here; defaults to 0.
     */
    private long expireTime;

    /**
     * Key 1; returns the stored name, which stays null until setApi is called.
     */
    public String getApi() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return api;
    }


    /**
     * Key 15; a dispatched result is cast to Boolean and unboxed.
     */
    public boolean isPostMethod() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (Boolean) surgeon.surgeon$dispatch("15", new Object[]{this});
        }
        return isPostMethod;
    }

    /**
     * Key 16; the flag is boxed into the dispatch array, and when dispatched the field keeps its
     * old value.
     */
    public void setPostMethod(boolean postMethod) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, postMethod});
            return;
        }
        isPostMethod = postMethod;
    }

    /**
     * Key 2; when dispatched, the field is left unchanged.
     */
    public void setApi(String api) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, api});
            return;
        }
        this.api = api;
    }

    /**
     * Key 3; returns the stored version, null until set.
     */
    public String getVersion() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return version;
    }

    public void setVersion(String version) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, version});
            return;
        }
        this.version = version;
    }

    /**
     * Key 5; a dispatched result is cast to Boolean and unboxed.
     */
    public boolean isNeedEcode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return needEcode;
    }

    public void setNeedEcode(boolean needEcode) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, needEcode});
            return;
        }
        this.needEcode = needEcode;
    }

    public boolean isNeedSession() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return needSession;
    }

    public void setNeedSession(boolean needSession) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, needSession});
            return;
        }
        this.needSession = needSession;
    }

    /**
     * Key 9; returns the stored object itself, not a copy, so edits by the caller change this
     * config's fixed parameters.
     */
    public JSONObject getApiParams() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (JSONObject) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return apiParams;
    }

    public void setApiParams(JSONObject apiParams) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, apiParams});
            return;
        }
        this.apiParams = apiParams;
    }

    public List<String> getWhiteListParams() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (List) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return whiteListParams;
    }

    public void setWhiteListParams(List<String> whiteListParams) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, whiteListParams});
            return;
        }
        this.whiteListParams = whiteListParams;
    }

    /**
     * Key 13; a dispatched result is cast to Long and unboxed.
     */
    public long getExpireTime() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (Long) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        return expireTime;
    }

    /**
     * Key 14; the value is boxed into the dispatch array, and when dispatched the field keeps its
     * old value.
     */
    public void setExpireTime(long expireTime) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, expireTime});
            return;
        }
        this.expireTime = expireTime;
    }
}
