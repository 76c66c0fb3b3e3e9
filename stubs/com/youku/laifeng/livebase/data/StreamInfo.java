// Stand-in for the class com.youku.laifeng.livebase.data.StreamInfo of the Laifeng live capture SDK (com.youku.laifeng): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.youku.laifeng.livebase.data;

public class StreamInfo {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public StreamInfo() {
    }

    public StreamInfo(java.lang.String p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, java.lang.Long p4, int p5) {
        values.put("arg0", p0);
        values.put("arg1", p1);
        values.put("arg2", p2);
        values.put("arg3", p3);
        values.put("arg4", p4);
        values.put("arg5", p5);
    }

    public java.lang.CharSequence getAlias() {
        Object v = values.get("Alias");
        return v instanceof java.lang.CharSequence ? (java.lang.CharSequence) v : null;
    }

    public java.lang.CharSequence getAppId() {
        Object v = values.get("AppId");
        return v instanceof java.lang.CharSequence ? (java.lang.CharSequence) v : null;
    }

    public java.lang.Object getExtraParams() {
        Object v = values.get("ExtraParams");
        return v instanceof java.lang.Object ? v : null;
    }

    public java.lang.CharSequence getLapiIp() {
        Object v = values.get("LapiIp");
        return v instanceof java.lang.CharSequence ? (java.lang.CharSequence) v : null;
    }

    public java.lang.CharSequence getToken() {
        Object v = values.get("Token");
        return v instanceof java.lang.CharSequence ? (java.lang.CharSequence) v : null;
    }

    public java.lang.String getUserId() {
        Object v = values.get("UserId");
        return v instanceof java.lang.String ? (java.lang.String) v : null;
    }

    public void setLapiIp(java.lang.String p0) {
        values.put("LapiIp", p0);
    }
}
