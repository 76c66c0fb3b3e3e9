// Stand-in for the class com.taobao.taolive.message_sdk.adapter.NetRequest of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taolive.message_sdk.adapter;

public class NetRequest {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public NetRequest() {
    }

    public java.lang.String getApiName() {
        Object v = values.get("ApiName");
        return v instanceof java.lang.String ? (java.lang.String) v : null;
    }

    public java.lang.String getBizId() {
        Object v = values.get("BizId");
        return v instanceof java.lang.String ? (java.lang.String) v : null;
    }

    public java.lang.String getData() {
        Object v = values.get("Data");
        return v instanceof java.lang.String ? (java.lang.String) v : null;
    }

    public java.util.Map<java.lang.String,java.lang.String> getDataParams() {
        Object v = values.get("DataParams");
        return v instanceof java.util.Map ? (java.util.Map<java.lang.String,java.lang.String>) v : null;
    }

    public java.lang.Object getRequestContext() {
        Object v = values.get("RequestContext");
        return v instanceof java.lang.Object ? v : null;
    }

    public java.util.Map<java.lang.String,java.lang.String> getRequestHeaders() {
        Object v = values.get("RequestHeaders");
        return v instanceof java.util.Map ? (java.util.Map<java.lang.String,java.lang.String>) v : null;
    }

    public java.lang.String getTtid() {
        Object v = values.get("Ttid");
        return v instanceof java.lang.String ? (java.lang.String) v : null;
    }

    public java.lang.String getVersion() {
        Object v = values.get("Version");
        return v instanceof java.lang.String ? (java.lang.String) v : null;
    }

    public boolean isNeedEcode() {
        Object v = values.get("NeedEcode");
        return v instanceof Boolean ? (Boolean) v : false;
    }

    public boolean isNeedSession() {
        Object v = values.get("NeedSession");
        return v instanceof Boolean ? (Boolean) v : false;
    }

    public boolean isPost() {
        Object v = values.get("Post");
        return v instanceof Boolean ? (Boolean) v : false;
    }

    public boolean isUseWua() {
        Object v = values.get("UseWua");
        return v instanceof Boolean ? (Boolean) v : false;
    }
}
