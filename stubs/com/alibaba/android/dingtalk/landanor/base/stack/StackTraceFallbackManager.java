// Stand-in for the class com.alibaba.android.dingtalk.landanor.base.stack.StackTraceFallbackManager of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.alibaba.android.dingtalk.landanor.base.stack;

public class StackTraceFallbackManager {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public StackTraceFallbackManager() {
    }

    public static void onFinishGetStackTrace() {
    }
}
