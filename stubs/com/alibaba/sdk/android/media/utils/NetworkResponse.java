// Stand-in for the outside class NetworkResponse (com.alibaba.sdk.android.media.utils, not served): the media upload SDK: the members that the app calls, with plain default answers.
package com.alibaba.sdk.android.media.utils;

public class NetworkResponse {
    public NetworkResponse() {
    }

    public byte[] data;

    public boolean headers;

    public int statusCode;

    public boolean useHttpDNS;

    public String getStrBody() {
        return data == null ? null : new String(data, java.nio.charset.StandardCharsets.UTF_8);
    }

    public boolean isOk() {
        return statusCode >= 200 && statusCode < 300;
    }

    /** The value under the key in the JSON object text, as text; null when the text is not JSON or has no such key. */
    public static java.lang.String parseValueFromJson(String a0, String a1) {
        if (a0 == null || a1 == null) return null;
        try {
            org.json.JSONObject o = new org.json.JSONObject(a0);
            return o.has(a1) ? o.optString(a1) : null;
        } catch (org.json.JSONException e) {
            return null;
        }
    }
}
