package com.alipay.sdk.auth.js;

// Stand-in for the payment SDK class com.alipay.sdk.auth.js.CallInfo (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class CallInfo {
    // One message between page and native: its type ("call" or "callback"), the function called, its
    // param and the client id the answer goes back under.
    private String type;
    private String bundleName;
    private String func;
    private com.alipay.android.app.json.JSONObject param;
    private String clientId;

    public CallInfo() { }
    public CallInfo(String type) { this.type = type; }
    public String getType() { return type; }
    public String getBundleName() { return bundleName; }
    public void setBundleName(String bundleName) { this.bundleName = bundleName; }
    public String getFunc() { return func; }
    public void setFunc(String func) { this.func = func; }
    public com.alipay.android.app.json.JSONObject getParam() { return param; }
    public void setParam(com.alipay.android.app.json.JSONObject param) { this.param = param; }
    public String getClientId() { return clientId; }
    public void setClientId(String clientId) { this.clientId = clientId; }

    public static enum CallError {
        RUNTIME_ERROR, INVALID_PARAMETER, NONE_ERROR;
    }
}
