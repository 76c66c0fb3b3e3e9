// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.resource.api.RVResourceUtils: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.resource.api;

public class RVResourceUtils {
    /**
     * Compares two dotted versions part by part as numbers ("1.10.0" is above "1.9"); a missing
     * part counts as 0, a null or empty version is below any other. Returns a negative number,
     * zero or a positive number as v1 is below, equal to or above v2.
     */
    public static int compareVersion(String v1, String v2) {
        boolean empty1 = v1 == null || v1.isEmpty();
        boolean empty2 = v2 == null || v2.isEmpty();
        if (empty1 || empty2) {
            return empty1 == empty2 ? 0 : (empty1 ? -1 : 1);
        }
        String[] parts1 = v1.split("\\.");
        String[] parts2 = v2.split("\\.");
        int n = Math.max(parts1.length, parts2.length);
        for (int i = 0; i < n; i++) {
            long a = i < parts1.length ? versionPart(parts1[i]) : 0;
            long b = i < parts2.length ? versionPart(parts2[i]) : 0;
            if (a != b) {
                return a < b ? -1 : 1;
            }
        }
        return 0;
    }

    private static long versionPart(String part) {
        long value = 0;
        for (int i = 0; i < part.length(); i++) {
            char c = part.charAt(i);
            if (c < '0' || c > '9') {
                break;
            }
            value = value * 10 + (c - '0');
        }
        return value;
    }
}
