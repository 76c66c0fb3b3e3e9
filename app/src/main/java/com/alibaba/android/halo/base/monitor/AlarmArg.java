/*
 * Serializable record of one monitoring alarm: action, type, status and code, plus optional
 * description, duration, identifier, and page and network context. The constructor, setDescription
 * and setTrackModel URL-encode code, description, app code and biz code as UTF-8. setCode and the
 * other plain setters store values raw. getIdentifyId falls back to "action|type" when no id is
 * set. fastjson writes the version field under the name "container-version".
 */
package com.alibaba.android.halo.base.monitor;

import android.text.TextUtils;

import com.alibaba.android.halo.base.track.HaloBusinessInfo;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import halo.log.HaloLogger;

public class AlarmArg implements Serializable {

    private String action;
    private String type;
    private String status;
    private String code;
    private String description;
    private long duration;

    /** 监控id,可选 */
    private String identifyId;
    private String scenario;
    /** 日志区分应用码 */
    private String appcode;
    /** 日志区分业务码 */
    private String bizcode;
    /** 日志区分页面码 */
    private String page;
    /** 日志区分容器版本号字段 */
    @JSONField(name = "container-version")
    private String version;
    private String pageid;
    private String sessionid;
    private String traceId;

    public AlarmArg(String action, String type, String status, String code) {
        this.action = action;
        this.type = type;
        this.status = status;
        try {
            if (!TextUtils.isEmpty(code)){
                // A null or empty code is skipped and stays null; otherwise it is URL-encoded, so
                // "a b" is stored as "a+b".
                this.code = URLEncoder.encode(code, "utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public String getIdentifyId() {
        if (TextUtils.isEmpty(identifyId)) {
            // For action "submit" and type "network", the result is "submit|network"; a null part
            // prints as "null".
            return action + "|" + type;
        } else {
            return identifyId;
        }
    }

    public final void setDescription(String des) {
        try {
            // Unlike the constructor, there is no empty check here; an empty string encodes to an
            // empty string.
            this.description = URLEncoder.encode(des, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public void setNetworkInfo(NetworkInfo networkInfo) {
        // Uses the trace id already held by networkInfo; a null networkInfo leaves the alarm
        // unchanged.
        setNetworkInfo(networkInfo, networkInfo == null ? null : networkInfo.getTraceId());
    }

    public void setTrackModel(HaloBusinessInfo businessInfo) {
        if (businessInfo == null) {
            return;
        }
        try {
            // Blank app and biz codes leave any earlier values in place.
            if (!TextUtils.isEmpty(businessInfo.getAppCode())) {
                this.appcode = URLEncoder.encode(businessInfo.getAppCode(), "utf-8");
            }
            if (!TextUtils.isEmpty(businessInfo.getBizCode())) {
                this.bizcode = URLEncoder.encode(businessInfo.getBizCode(), "utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // page and version are copied raw and unconditionally, overwriting earlier values even
        // with null; pageid changes only when non-empty.
        this.page = businessInfo.getPage();
        this.version = businessInfo.getVersion();
        if (!TextUtils.isEmpty(businessInfo.getPageId())) {
            this.pageid = businessInfo.getPageId();
        }
    }

    public void setNetworkInfo(NetworkInfo networkInfo, String traceId) {
        if (networkInfo == null) {
            return;
        }
        // The trace id is written back into networkInfo first, so this.traceId below ends up equal
        // to the traceId argument.
        networkInfo.setTraceId(traceId);
        ArrayList delegates = HaloLogger.delegates;
        // Clearing sessionid means any value set earlier through setSessionid is lost.
        this.sessionid = null;
        this.scenario = networkInfo.getCurrentNetworkType();
        this.traceId = networkInfo.getTraceId();
        // This replaces any description from setDescription, without URL encoding: traceId "abc"
        // gives "traceId|abc", and null gives "traceId|null".
        this.description = "traceId|" + traceId;
    }

    public final String getAction() {
        return action;
    }

    public String getAppcode() {
        return appcode;
    }

    public String getBizcode() {
        return bizcode;
    }

    public final String getCode() {
        return code;
    }

    public final String getDescription() {
        return description;
    }

    public final long getDuration() {
        return duration;
    }

    public final String getPage() {
        return page;
    }

    public String getPageid() {
        return pageid;
    }

    public final String getScenario() {
        return scenario;
    }

    public final String getSessionid() {
        return sessionid;
    }

    public final String getStatus() {
        return status;
    }

    public String getTraceId() {
        return traceId;
    }

    public final String getType() {
        return type;
    }

    public final String getVersion() {
        return version;
    }

    /**
     * Stored as given, without the URL encoding the constructor applies.
     */
    public final void setCode(String code) {
        this.code = code;
    }

    public final void setDuration(long duration) {
        this.duration = duration;
    }

    public void setIdentifyId(String identifyId) {
        this.identifyId = identifyId;
    }

    public void setPageid(String pageid) {
        this.pageid = pageid;
    }

    public final void setScenario(String scenario) {
        this.scenario = scenario;
    }

    public final void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}
