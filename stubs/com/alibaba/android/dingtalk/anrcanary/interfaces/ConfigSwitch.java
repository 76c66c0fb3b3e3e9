// Stand-in for the class com.alibaba.android.dingtalk.anrcanary.interfaces.ConfigSwitch of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.alibaba.android.dingtalk.anrcanary.interfaces;

public class ConfigSwitch {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public ConfigSwitch() {
    }

    public java.lang.String getStringValue(java.lang.String p0, java.lang.String p1) {
        return null;
    }

    public boolean isSwitchEnable(java.lang.String p0, boolean p1) {
        return false;
    }
}
