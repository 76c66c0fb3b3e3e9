// Stand-in for the class com.alibaba.android.dingtalk.anrcanary.interfaces.PollMethod of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.alibaba.android.dingtalk.anrcanary.interfaces;

public class PollMethod {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public PollMethod() {
    }

    public PollMethod(java.lang.String p0, java.lang.String p1) {
        values.put("arg0", p0);
        values.put("arg1", p1);
    }

    public boolean isMatch(com.alibaba.android.dingtalk.anrcanary.base.stack.AnnotatedStackTraceElement p0) {
        return false;
    }
}
