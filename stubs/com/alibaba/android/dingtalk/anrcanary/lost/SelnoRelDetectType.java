// Stand-in for the class com.alibaba.android.dingtalk.anrcanary.lost.SelnoRelDetectType of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.alibaba.android.dingtalk.anrcanary.lost;

public class SelnoRelDetectType {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public SelnoRelDetectType() {
    }

    public int getOutBoundMax() {
        Object v = values.get("OutBoundMax");
        return v instanceof Integer ? (Integer) v : 0;
    }

    public boolean isFastDetect() {
        Object v = values.get("FastDetect");
        return v instanceof Boolean ? (Boolean) v : false;
    }

    public java.lang.String name() {
        return null;
    }
}
