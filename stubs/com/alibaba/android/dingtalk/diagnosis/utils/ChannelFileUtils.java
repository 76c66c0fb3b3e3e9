// Stand-in for the class com.alibaba.android.dingtalk.diagnosis.utils.ChannelFileUtils of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.alibaba.android.dingtalk.diagnosis.utils;

public class ChannelFileUtils {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public ChannelFileUtils() {
    }

    public static java.lang.String readFile(java.io.File p0) {
        return null;
    }
}
