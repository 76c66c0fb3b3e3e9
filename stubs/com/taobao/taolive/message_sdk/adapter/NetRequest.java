// Stand-in for the class com.taobao.taolive.message_sdk.adapter.NetRequest of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taolive.message_sdk.adapter;

public class NetRequest {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public NetRequest() {
    }

    public java.lang.Object getApiName() {
        Object v = values.get("ApiName");
        return v instanceof java.lang.Object ? (java.lang.Object) v : null;
    }

    public java.lang.Object getBizId() {
        Object v = values.get("BizId");
        return v instanceof java.lang.Object ? (java.lang.Object) v : null;
    }

    public java.lang.Object getData() {
        Object v = values.get("Data");
        return v instanceof java.lang.Object ? (java.lang.Object) v : null;
    }

    public java.lang.Object getDataParams() {
        Object v = values.get("DataParams");
        return v instanceof java.lang.Object ? (java.lang.Object) v : null;
    }

    public java.lang.Object getRequestContext() {
        Object v = values.get("RequestContext");
        return v instanceof java.lang.Object ? (java.lang.Object) v : null;
    }

    public java.lang.Object getRequestHeaders() {
        Object v = values.get("RequestHeaders");
        return v instanceof java.lang.Object ? (java.lang.Object) v : null;
    }

    public java.lang.Object getTtid() {
        Object v = values.get("Ttid");
        return v instanceof java.lang.Object ? (java.lang.Object) v : null;
    }

    public java.lang.Object getVersion() {
        Object v = values.get("Version");
        return v instanceof java.lang.Object ? (java.lang.Object) v : null;
    }

    public java.lang.Object isNeedEcode() {
        Object v = values.get("NeedEcode");
        return v instanceof java.lang.Object ? (java.lang.Object) v : null;
    }

    public java.lang.Object isNeedSession() {
        Object v = values.get("NeedSession");
        return v instanceof java.lang.Object ? (java.lang.Object) v : null;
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
