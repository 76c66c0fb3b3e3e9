/*
 * Carries the result of a network call in a string-keyed property bag. The body, headers, status
 * code and an untyped extra are each stored under a public key constant, with chaining setters and
 * casting getters. setProperty and getProperty stay open for other keys.
 */
package com.alibaba.anynetwork;

import java.util.HashMap;
import java.util.Map;

public class ANResponse {
    // 返回的内容
    public static final String NETWORK_RESPONSE_STRING_BODY = "network_reponse_string_body";
    // 返回的Response Header
    public static final String NETWORK_HEADER = "network_header";
    // 返回的Response Code
    public static final String NETWORK_RESPONSE_CODE = "network_response_code";
    // 返回的额外信息
    public static final String UPLOAD_EXTRA = "upload_extra";

    private HashMap<String, Object> mPropertyMap = new HashMap<>();

    public ANResponse setNetworkResponseStringBody(String stringBody) {
        setProperty(NETWORK_RESPONSE_STRING_BODY, stringBody);
        return this;
    }

    public String getNetworkResponseStringBody() {
        return (String)getProperty(NETWORK_RESPONSE_STRING_BODY);
    }

    public ANResponse setNetworkHeader(Map<String, String> header) {
        setProperty(NETWORK_HEADER, header);
        return this;
    }

    public Map<String, String> getNetworkHeader() {
        return (Map<String, String>)getProperty(NETWORK_HEADER);
    }

    public ANResponse setNetworkResponseCode(int responseCode) {
        setProperty(NETWORK_RESPONSE_CODE, responseCode);
        return this;
    }

    public int getNetworkResponseCode() {
        // The stored Integer is unboxed, so calling this before setNetworkResponseCode, or after
        // null or a non-Integer was stored under this key, throws instead of returning a default.
        return (int)getProperty(NETWORK_RESPONSE_CODE);
    }

    public Object getUploadExtra() {
        return getProperty(UPLOAD_EXTRA);
    }

    public ANResponse setUploadExtra(Object extra) {
        setProperty(UPLOAD_EXTRA, extra);
        return this;
    }

    /**
     * Rejects a null key; a repeated key overwrites the earlier value.
     */
    public ANResponse setProperty(String key, Object property) {
        if (key == null) {
            throw new IllegalArgumentException("Property key can't be null");
        }
        mPropertyMap.put(key, property);
        return this;
    }

    public Object getProperty(String key) {
        return mPropertyMap.get(key);
    }
}
