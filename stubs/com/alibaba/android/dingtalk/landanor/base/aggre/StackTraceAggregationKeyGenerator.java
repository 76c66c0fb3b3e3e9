// Stand-in for the class com.alibaba.android.dingtalk.landanor.base.aggre.StackTraceAggregationKeyGenerator of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.alibaba.android.dingtalk.landanor.base.aggre;

public class StackTraceAggregationKeyGenerator {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public StackTraceAggregationKeyGenerator() {
    }

    public static int getKey(java.lang.Object[] p0) {
        return 0;
    }

    public static int getKey(java.lang.StackTraceElement[] p0) {
        return 0;
    }
}
