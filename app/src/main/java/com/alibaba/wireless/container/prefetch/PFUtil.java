/*
 * Compares dotted version strings segment by segment as integers, returning 1, -1 or 0.
 */
package com.alibaba.wireless.container.prefetch;

public class PFUtil {

    public static int compareVersion(String version1, String version2) {

        if (version1.equals(version2)) {
            return 0;
        }

        String[] version1Array = version1.split("\\.");
        String[] version2Array = version2.split("\\.");
        int lenA = version1Array.length;
        int lenB = version2Array.length;
        int minLen = lenA > lenB ? lenB : lenA;

        for (int i = 0; i < minLen; i++) {
            // Only segments whose text differs are parsed, so "1.2" against "1.10" gives -1
            // because 2 is less than 10.
            if (!version1Array[i].equals(version2Array[i])) {
                return Integer.parseInt(version1Array[i]) > Integer.parseInt(version2Array[i]) ? 1 : -1;
            }
        }

        // When the shared segments are equal, the longer string wins, so "1.2.0" is greater than
        // "1.2".
        return (lenA == lenB) ? 0 : ((lenA > lenB) ? 1 : -1);
    }
}
