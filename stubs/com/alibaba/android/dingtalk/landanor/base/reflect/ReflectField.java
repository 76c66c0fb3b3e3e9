// Stand-in for the class com.alibaba.android.dingtalk.landanor.base.reflect.ReflectField of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.alibaba.android.dingtalk.landanor.base.reflect;

public class ReflectField {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public ReflectField() {
    }

    public boolean set(java.lang.Object p0) {
        return false;
    }

    public boolean set(java.lang.Object p0, java.lang.Object p1) {
        return false;
    }

    public boolean setWithoutThrow(java.lang.Object p0) {
        values.put("WithoutThrow", p0);
        return false;
    }

    public boolean setWithoutThrow(java.lang.Object p0, java.lang.Object p1) {
        return false;
    }
}
