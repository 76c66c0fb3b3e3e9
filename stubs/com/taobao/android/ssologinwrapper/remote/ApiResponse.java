// Stand-in for the single-sign-on wrapper SDK class ApiResponse: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.taobao.android.ssologinwrapper.remote;

public class ApiResponse {

    public java.lang.Object parseResult(java.lang.String p0) {
        return null;
    }

    public org.json.JSONObject data;

    public java.lang.Object errCode;

    public java.lang.Object errInfo;
}
