/*
 * Request entity for a user-behaviour trigger call over MTOP, carrying an activity id, a marketing
 * plan id and a free-form parameter map alongside the API name, version and encode/session flags.
 * API_NAME, VERSION, NEED_ECODE and NEED_SESSION are ordinary instance fields with defaults and
 * setters, so each request object can point at another API or version on its own. Every accessor
 * follows one pattern: if InstrumentAPI.support accepts its key for the static hook,
 * surgeon$dispatch handles the call and the field is untouched; otherwise the field is read or
 * written directly.
 */
package com.alibaba.wireless.v5.marketing.request;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 用户行为触发 api 请求实体
 */

public class GetTriggerRequest implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;

    /** mtop  api*/
    private String API_NAME = "com.alibaba.china.mobile.mtop.activity.ActivityTriggerService.triggerActivity";
    /** mtop  api 版本号*/
    private String VERSION = "1.0";
    /**
     * Both flags start false and change only through their setters; isNEED_ECODE and
     * isNEED_SESSION read them back.
     */
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

    /** 活动id */
    private long activityId;

    /** 营销计划 id */
    private long conditionId;

    /** 参数 */
    private Map<String, Object> params;


    /**
     * Keys pair by field: activityId 1/2, conditionId 3/4, params 5/6, API_NAME 7/8, VERSION 9/10,
     * NEED_ECODE 11/12, NEED_SESSION 13/14; odd keys read and even keys write.
     */
    public String getAPI_NAME() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return API_NAME;
    }

    /**
     * The id is a primitive, so an unset request reports 0 rather than null. The hooked path
     * unboxes the dispatch result and needs a non-null Long.
     */
    public long getActivityId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Long) surgeon.surgeon$dispatch("1", new Object[]{this})).longValue();
        }
        return activityId;
    }

    public long getConditionId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return ((Long) surgeon.surgeon$dispatch("3", new Object[]{this})).longValue();
        }
        return conditionId;
    }

    /**
     * Returns the same map reference given to setParams, so changes the caller makes after setting
     * are visible here; the result is null when the map was never set.
     */
    public Map<String, Object> getParams() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Map) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return params;
    }

    public String getVERSION() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return VERSION;
    }

    public boolean isNEED_ECODE() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return ((Boolean) surgeon.surgeon$dispatch("11", new Object[]{this})).booleanValue();
        }
        return NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return ((Boolean) surgeon.surgeon$dispatch("13", new Object[]{this})).booleanValue();
        }
        return NEED_SESSION;
    }

    /**
     * Replaces the default trigger service name for this instance only, since API_NAME is not
     * static.
     */
    public void setAPI_NAME(String apiName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, apiName});
            return;
        }
        API_NAME = apiName;
    }

    /**
     * Boxes the id with Long.valueOf because dispatch arguments are passed as an Object array.
     */
    public void setActivityId(long activityId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, Long.valueOf(activityId)});
            return;
        }
        this.activityId = activityId;
    }

    public void setConditionId(long conditionId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, Long.valueOf(conditionId)});
            return;
        }
        this.conditionId = conditionId;
    }

    public void setNEED_ECODE(boolean needEcode) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, Boolean.valueOf(needEcode)});
            return;
        }
        NEED_ECODE = needEcode;
    }

    public void setNEED_SESSION(boolean needSession) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, Boolean.valueOf(needSession)});
            return;
        }
        NEED_SESSION = needSession;
    }

    public void setParams(Map<String, Object> params) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, params});
            return;
        }
        this.params = params;
    }

    public void setVERSION(String version) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, version});
            return;
        }
        VERSION = version;
    }
}
