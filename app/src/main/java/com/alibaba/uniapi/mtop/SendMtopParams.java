/*
 * Carries the settings of one mtop request as public fields, plus a string data map and a header
 * map that callers fill through addData, addHeader or setHeaders and read back through the
 * getters.
 */
package com.alibaba.uniapi.mtop;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SendMtopParams implements Serializable {
    /**
     * 只自动登录
     */
    public static final String AUTO_LOGIN_ONLY = "AutoLoginOnly";
    /**
     * 优先自动登录,后手动
     */
    public static final String AUTO_LOGIN_WITH_MANUAL = "AutoLoginAndManualLogin";

    public boolean ecode;
    public String userAgent;
    public boolean needLogin;
    public String api;
    public String v;
    public String method;
    /**
     * Defaults to "originaljson" until a caller assigns another value.
     */
    public String dataType = "originaljson";
    public boolean post;

    public String mpHost;

    public JSONObject dataString;

    public String ttid;

    public String sessionOption;
    public boolean useCache;

    public String openAppKey;
    public long timer;
    /**
     * wua 0 不使用 1使用 -1 透传
     */
    public int wuaFlag = -1;

    private Map<String, String> dataMap = new HashMap<String, String>();
    /**
     * Stays null until addHeader or setHeaders runs, so getHeaders can return null.
     */
    private Map<String, String> headers = null;

    public SendMtopParams() {
    }


    /**
     * Returns the live map, so changes by the caller show up in later reads.
     */
    public Map<String, String> getDataMap() {
        return dataMap;
    }

    public void addData(String key, String value) {
        dataMap.put(key, value);
    }


    public void addHeader(String key, String value) {
        if (headers == null) headers = new HashMap<String, String>();
        headers.put(key, value);
    }


    public Map<String, String> getHeaders() {
        return headers;
    }


    /**
     * With no headers yet, the caller's map itself is kept, so later addHeader calls write into
     * it; otherwise its entries are merged in, replacing values for keys already present.
     */
    public void setHeaders(Map<String, String> headers) {
        if (this.headers == null) {
            this.headers = headers;
        } else {
            this.headers.putAll(headers);
        }
    }
}
