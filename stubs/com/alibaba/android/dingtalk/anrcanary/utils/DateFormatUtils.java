// Stand-in for the class com.alibaba.android.dingtalk.anrcanary.utils.DateFormatUtils of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.alibaba.android.dingtalk.anrcanary.utils;

public class DateFormatUtils {
    public static final com.alibaba.android.dingtalk.anrcanary.utils.DateFormatUtils.DATE_FORMAT DATE_FORMAT = null;

    public DateFormatUtils() {
    }

    public static class DATE_FORMAT {
        private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

        public DATE_FORMAT() {
        }

        public static java.util.Date parse(java.lang.String p0) {
            return null;
        }
    }
}
