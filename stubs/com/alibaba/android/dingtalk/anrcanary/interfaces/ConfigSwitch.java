// Stand-in for the class com.alibaba.android.dingtalk.anrcanary.interfaces.ConfigSwitch of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// No remote config is served here: each switch and value answers the default the caller gives.
package com.alibaba.android.dingtalk.anrcanary.interfaces;

public class ConfigSwitch {
    public ConfigSwitch() {
    }

    public java.lang.String getStringValue(java.lang.String p0, java.lang.String p1) {
        return p1;
    }

    public boolean isSwitchEnable(java.lang.String p0, boolean p1) {
        return p1;
    }
}
