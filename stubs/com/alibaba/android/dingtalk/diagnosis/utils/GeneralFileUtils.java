// Stand-in for the class com.alibaba.android.dingtalk.diagnosis.utils.GeneralFileUtils of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.alibaba.android.dingtalk.diagnosis.utils;

public class GeneralFileUtils {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public GeneralFileUtils() {
    }

    public static void deleteFile(java.lang.String p0) {
    }

    public static void makeDirs(java.lang.String p0) {
    }
}
