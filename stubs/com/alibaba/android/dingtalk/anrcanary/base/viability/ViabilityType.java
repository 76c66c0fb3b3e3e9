// Stand-in for the class com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityType of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.alibaba.android.dingtalk.anrcanary.base.viability;

public class ViabilityType {
    public static final com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityType FIX_ABORT = new ViabilityType();

    public ViabilityType() {
    }
}
