// Stand-in for the class com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityResult of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.alibaba.android.dingtalk.anrcanary.base.viability;

public class ViabilityResult {
    public static final com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityResult FAIL = new ViabilityResult();
    public static final com.alibaba.android.dingtalk.landanor.base.viability.ViabilityResult NA = null;
    public static final com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityResult SUCCESS = new ViabilityResult();

    public ViabilityResult() {
    }
}
