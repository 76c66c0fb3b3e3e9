// Stand-in for the class com.alibaba.android.dingtalk.landanor.base.viability.ViabilityResult of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.alibaba.android.dingtalk.landanor.base.viability;

public class ViabilityResult {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();
    public static final com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityResult FAIL = null;
    public static final com.alibaba.android.dingtalk.landanor.base.viability.ViabilityResult NA = new ViabilityResult();
    public static final com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityResult SUCCESS = null;

    public ViabilityResult() {
    }

    public java.lang.String name() {
        return null;
    }
}
