// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class StringUtils: only the members the app calls (a string is empty when null or of no characters).
package com.alibaba.security.biometrics.build;

public class StringUtils {

    public static boolean isEmpty(java.lang.String p0) {
        return p0 == null || p0.length() == 0;
    }
}
