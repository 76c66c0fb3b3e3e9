// Stand-in for the class com.alibaba.android.dingtalk.anrcanary.data.ANRType of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.alibaba.android.dingtalk.anrcanary.data;

public class ANRType {
    public static final java.lang.Object BACKGROUND_KILL = null;
    public static final java.lang.Object DIALOG_KILL = null;
    public static final java.lang.Object DIALOG_WAIT = null;
    public static final java.lang.Object FOREGROUND_KILL = null;
    public static final java.lang.Object NO_ANR = null;

    public ANRType() {
    }
}
