// Stand-in for the single-sign-on wrapper SDK class ApiResponse: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.taobao.android.ssologinwrapper.remote;

public class ApiResponse {

    /** Whether the last parsed response said SUCCESS in its ret codes. */
    public boolean success;

    /** Reads a gateway response (JSON with "ret" codes and "data"); success when the first ret code starts with SUCCESS. */
    public ApiResponse parseResult(java.lang.String text) {
        success = false;
        data = null;
        if (text == null) {
            return this;
        }
        try {
            org.json.JSONObject json = new org.json.JSONObject(text);
            org.json.JSONArray ret = json.optJSONArray("ret");
            String first = ret != null && ret.length() > 0 ? ret.optString(0) : "";
            int sep = first.indexOf("::");
            errCode = sep >= 0 ? first.substring(0, sep) : first;
            errInfo = sep >= 0 ? first.substring(sep + 2) : "";
            success = first.startsWith("SUCCESS");
            data = json.optJSONObject("data");
        } catch (org.json.JSONException e) {
            errCode = "PARSE_ERROR";
            errInfo = e.getMessage();
        }
        return this;
    }

    public org.json.JSONObject data;

    public java.lang.String errCode;

    public java.lang.String errInfo;
}
