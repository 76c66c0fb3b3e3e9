// Stand-in for the outside class NetworkResponse (com.alibaba.sdk.android.media.utils, not served): the media upload SDK's answer to one HTTP request: status, headers and body, read from the connection that HttpUtils opened.
package com.alibaba.sdk.android.media.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetworkResponse {
    public NetworkResponse() {
    }

    /** Reads the status, the headers and the body (the error body when the status is not a success). */
    public NetworkResponse(HttpURLConnection conn) throws IOException {
        statusCode = conn.getResponseCode();
        headers = new HashMap<>();
        for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
            if (e.getKey() != null && e.getValue() != null && !e.getValue().isEmpty()) {
                headers.put(e.getKey(), e.getValue().get(0));
            }
        }
        InputStream in = statusCode >= 200 && statusCode < 300 ? conn.getInputStream() : conn.getErrorStream();
        if (in != null) {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                data = out.toByteArray();
            } finally {
                in.close();
            }
        }
    }

    public byte[] data;

    public Map<String, String> headers;

    public int statusCode;

    public boolean useHttpDNS;

    public String getStrBody() {
        return data == null ? null : new String(data, java.nio.charset.StandardCharsets.UTF_8);
    }

    public boolean isOk() {
        return statusCode >= 200 && statusCode < 300;
    }

    /** The value under the key in the JSON object text, as text; null when the text is not JSON or has no such key. */
    public static java.lang.String parseValueFromJson(String jsonText, String fieldName) {
        if (jsonText == null || fieldName == null) return null;
        try {
            org.json.JSONObject o = new org.json.JSONObject(jsonText);
            return o.has(fieldName) ? o.optString(fieldName) : null;
        } catch (org.json.JSONException e) {
            return null;
        }
    }
}
