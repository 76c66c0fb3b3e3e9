// Stand-in for the class com.alibaba.android.dingtalk.landanor.base.viability.ViabilityType of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.alibaba.android.dingtalk.landanor.base.viability;

public class ViabilityType {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();
    public static final java.lang.Object BARRIER_LEAK_DETECT = null;
    public static final com.alibaba.android.dingtalk.landanor.base.viability.ViabilityType DEAD_LOCK_DETECT = new ViabilityType();
    public static final com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityType MESSAGE_QUEUE = null;

    public ViabilityType() {
    }

    public java.lang.String name() {
        return null;
    }
}
