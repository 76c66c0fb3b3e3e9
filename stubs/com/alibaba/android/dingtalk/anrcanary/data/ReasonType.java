// Stand-in for the class com.alibaba.android.dingtalk.anrcanary.data.ReasonType of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.alibaba.android.dingtalk.anrcanary.data;

public class ReasonType {
    public static final com.alibaba.android.dingtalk.landanor.data.ReasonType MISREPORTED = null;

    public ReasonType() {
    }
}
