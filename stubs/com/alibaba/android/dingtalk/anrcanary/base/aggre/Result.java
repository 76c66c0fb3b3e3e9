// Stand-in for the class com.alibaba.android.dingtalk.anrcanary.base.aggre.Result of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.alibaba.android.dingtalk.anrcanary.base.aggre;

public class Result {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();
    public static final java.lang.String IGNORE_BOTTOM = "ignore_bottom";
    public static final java.lang.String IGNORE_ELEMENT = "ignore_element";

    public Result() {
    }

    public java.lang.String getFrameKey() {
        Object v = values.get("FrameKey");
        return v instanceof java.lang.String ? (java.lang.String) v : null;
    }
}
