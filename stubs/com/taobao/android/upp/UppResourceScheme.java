// Stand-in for the outside class UppResourceScheme (com.taobao.android.upp, not served): the members that the app calls.
// One resource space that a business registered with UPP: the scheme it belongs to, its business parameters,
// the instance (page or provider) it was registered for, and the callback told of results; each gets its own id.
package com.taobao.android.upp;

import com.alibaba.fastjson.JSONObject;

import java.util.concurrent.atomic.AtomicLong;

public class UppResourceScheme {
    private static final AtomicLong SEQUENCE = new AtomicLong();

    private final String schemeId;
    private final JSONObject bizParams;
    private final String instanceId;
    private final UppProtocol.Callback callback;
    private final String uniqueId;

    public UppResourceScheme() {
        this(null, null, null, null);
    }

    public UppResourceScheme(String schemeName, JSONObject params, String instanceName, UppProtocol.Callback resultCallback) {
        schemeId = schemeName;
        bizParams = params;
        instanceId = instanceName;
        callback = resultCallback;
        uniqueId = schemeName + "_" + instanceName + "_" + SEQUENCE.incrementAndGet();
    }

    public JSONObject getBizParams() {
        return bizParams;
    }

    public UppProtocol.Callback getCallback() {
        return callback;
    }

    public java.lang.String getInstanceId() {
        return instanceId;
    }

    public java.lang.String getSchemeId() {
        return schemeId;
    }

    public java.lang.String getUniqueId() {
        return uniqueId;
    }

    /** Its fields as JSON (for tracking). */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        json.put("schemeId", schemeId);
        json.put("instanceId", instanceId);
        json.put("uniqueId", uniqueId);
        json.put("bizParams", bizParams);
        return json;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
