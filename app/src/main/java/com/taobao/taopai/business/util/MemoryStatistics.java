/*
 * Names the keys of memory summary entries and reads one such entry from a string map as a double.
 */
package com.taobao.taopai.business.util;

import java.util.Map;

public class MemoryStatistics {
    public static final String SUMMARY_JAVA_HEAP = "summary.java-heap";
    public static final String SUMMARY_NATIVE_HEAP = "summary.native-heap";
    public static final String SUMMARY_CODE = "summary.code";
    public static final String SUMMARY_STACK = "summary.stack";
    public static final String SUMMARY_GRAPHICS = "summary.graphics";
    public static final String SUMMARY_PRIVATE_OTHER = "summary.private-other";
    public static final String SUMMARY_SYSTEM = "summary.system";
    public static final String SUMMARY_TOTAL_PSS = "summary.total-pss";

    /**
     * A missing key, a null value or unparsable text all return 0, so a caller can't tell an
     * absent entry from a real zero; "12.5" gives 12.5, while "n/a" gives 0.
     */
    public static double getDouble(Map<String, String> map, String key) {
        String str = map.get(key);
        if (str == null) {
            return 0d;
        } else {
            try {
                return Double.parseDouble(str);
            } catch (Throwable ex) {
                return 0d;
            }
        }
    }
}
