// Stand-in for the class com.alibaba.android.dingtalk.anrcanary.base.stack.AnnotatedStackTraceElement of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.alibaba.android.dingtalk.anrcanary.base.stack;

public class AnnotatedStackTraceElement {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public AnnotatedStackTraceElement() {
    }

    public java.lang.Object getBlockedOn() {
        Object v = values.get("BlockedOn");
        return v instanceof java.lang.Object ? v : null;
    }

    public java.lang.Object[] getHeldLocks() {
        Object v = values.get("HeldLocks");
        return (java.lang.Object[]) v;
    }

    public java.lang.StackTraceElement getStackTraceElement() {
        Object v = values.get("StackTraceElement");
        return v instanceof java.lang.StackTraceElement ? (java.lang.StackTraceElement) v : null;
    }
}
