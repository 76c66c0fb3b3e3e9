/*
 * Builds one statistics record as a string map: the constructor seeds fixed fields (model, SDK
 * version, sub model, app key, SDK type) and the put helpers add per-event fields, after which
 * UTAgent.report passes the record to UTDataReport, which reads the map through getProperties.
 */
package com.alibaba.sdk.android.media.ut;

import com.alibaba.sdk.android.media.core.Config;

import java.util.HashMap;

public class UTData {

    private HashMap<String, String> properties;
    private static final String version = Config.SDK_VERSION;
    private static final String model = "mediaAndroid";

    public static class Label {
        public static final String TOKNE = "token";
        public static final String BLOCKCANCEL = "blockCancel";
        public static final String UPLOAD = "upload";
        public static final String LOADIMAGE = "loadImage";
        public static final String BLOCKINITT = "blockInit";
        public static final String BLOCKCOMPLETE = "blockComplete";
        public static final String BLOCKUPLOAD = "blockUpload";
        public static final String HTTPDNS = "httpDNS";
    }

    HashMap<String, String> getProperties() {
        return properties;
    }

    public UTData(String subModel) {
        properties = new HashMap<>();
        properties.put("model", model);
        properties.put("version", version);
        properties.put("sub_model", subModel);
        // Read at construction time, so the app key must be set through UTAgent.setMediaAppkey
        // before the record is built; later changes do not reach records that already exist.
        properties.put("appKey", UTAgent.mediaAppKey);
        properties.put("sdkType", Config.SDK_TYPE);
    }

    /**
     * Stores String.valueOf(value), so a null value becomes the text "null"; returns the previous
     * value under that key, or null if there was none.
     */
    public String addProperty(String key, Object value) {
        return properties.put(key, String.valueOf(value));
    }

    public void putCommonProperties(Object spendTime, Object code, Object msg, Object startDate, Object sessionId) {
        addProperty("totalTime", spendTime);
        addProperty("code", code);
        addProperty("message", msg);
        addProperty("startDate", startDate);
        addProperty("sessionID", sessionId);
    }

    public void putTokenProperties(Object nameSpace, Object reqId) {
        addProperty("namespace", nameSpace);
        addProperty("requestId", reqId);
    }

    public void putHttpDNSProperties(Object host) {
        addProperty("host", host);
    }

    /**
     * Unlike the other fields, requestId and uploadSize are left out entirely when null instead of
     * being stored as "null".
     */
    public void putUploadProperties(Object nameSpace, Object reqId, Object useHttpDns, Object dir, Object name, Object size) {
        addProperty("namespace", nameSpace);
        if (reqId != null) {
            addProperty("requestId", reqId);
        }
        addProperty("useHttpdns", useHttpDns);
        addProperty("dir", dir);
        addProperty("name", name);
        if (size != null) {
            addProperty("uploadSize", size);
        }
    }
}
