// Stand-in for the class com.alibaba.android.dingtalk.anrcanary.base.aggre.FrameKey of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.alibaba.android.dingtalk.anrcanary.base.aggre;

public class FrameKey {
    public static final java.lang.String BOTTOM = "bottom";
    public static final java.lang.String EMPTY = "empty";
    public java.lang.String value;

    public FrameKey() {
    }
}
