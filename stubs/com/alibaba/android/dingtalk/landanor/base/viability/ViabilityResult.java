// Stand-in for the enum com.alibaba.android.dingtalk.landanor.base.viability.ViabilityResult of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// The outcome of a viability check: it worked, it failed, or it was not run.
package com.alibaba.android.dingtalk.landanor.base.viability;

public enum ViabilityResult {
    SUCCESS,
    FAIL,
    NA
}
