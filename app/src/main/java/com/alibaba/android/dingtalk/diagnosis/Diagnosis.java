// Stand-in for the class com.alibaba.android.dingtalk.diagnosis.Diagnosis of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// Values set are kept; the rest answers defaults.
// It lies in src/main/java because its members name the tree's classes.
package com.alibaba.android.dingtalk.diagnosis;

public class Diagnosis {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();
    private static Diagnosis sInstance;

    public Diagnosis() {
    }

    public java.lang.Object fetchExitInfoList(android.content.Context p0, long p1, com.alibaba.android.dingtalk.diagnosis.base.ExitInfoListCallback p2) {
        return null;
    }

    public static com.alibaba.android.dingtalk.diagnosis.Diagnosis getInstance() {
        Object v = S_VALUES.get("Instance");
        return v instanceof com.alibaba.android.dingtalk.diagnosis.Diagnosis ? (com.alibaba.android.dingtalk.diagnosis.Diagnosis) v : null;
    }

    public static void init(android.content.Context p0, java.lang.String p1) {
    }

    public static boolean isSupport() {
        Object v = S_VALUES.get("Support");
        return v instanceof Boolean ? (Boolean) v : false;
    }

    public java.lang.Object queryANRInfo(android.content.Context p0, int p1, long p2, com.alibaba.android.dingtalk.diagnosis.base.ANRInfoCallback p3) {
        return null;
    }
}
