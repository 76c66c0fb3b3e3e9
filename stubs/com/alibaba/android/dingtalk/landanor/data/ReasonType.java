// Stand-in for the class com.alibaba.android.dingtalk.landanor.data.ReasonType of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.alibaba.android.dingtalk.landanor.data;

public class ReasonType {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();
    public static final com.alibaba.android.dingtalk.landanor.data.ReasonType BARRIER = new ReasonType();
    public static final com.alibaba.android.dingtalk.landanor.data.ReasonType DEADLOCK = new ReasonType();
    public static final com.alibaba.android.dingtalk.landanor.data.ReasonType DISABLE = new ReasonType();
    public static final com.alibaba.android.dingtalk.landanor.data.ReasonType FREEZE = new ReasonType();
    public static final com.alibaba.android.dingtalk.landanor.data.ReasonType HUGE = new ReasonType();
    public static final com.alibaba.android.dingtalk.landanor.data.ReasonType MEMORY = new ReasonType();
    public static final com.alibaba.android.dingtalk.landanor.data.ReasonType MISREPORTED = new ReasonType();
    public static final com.alibaba.android.dingtalk.landanor.data.ReasonType REPEAT = new ReasonType();
    public static final com.alibaba.android.dingtalk.landanor.data.ReasonType UNKNOWN = new ReasonType();

    public ReasonType() {
    }

    public java.lang.String getSignature() {
        Object v = values.get("Signature");
        return v instanceof java.lang.String ? (java.lang.String) v : null;
    }
}
