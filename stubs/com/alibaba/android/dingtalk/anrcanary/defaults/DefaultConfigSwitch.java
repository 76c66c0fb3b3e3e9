// Stand-in for the class com.alibaba.android.dingtalk.anrcanary.defaults.DefaultConfigSwitch of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// The switch used when the config gives none: every switch and value is its default.
package com.alibaba.android.dingtalk.anrcanary.defaults;

public class DefaultConfigSwitch extends com.alibaba.android.dingtalk.anrcanary.interfaces.ConfigSwitch {
    private static final DefaultConfigSwitch sInstance = new DefaultConfigSwitch();

    public DefaultConfigSwitch() {
    }

    public static com.alibaba.android.dingtalk.anrcanary.defaults.DefaultConfigSwitch getInstance() {
        return sInstance;
    }
}
