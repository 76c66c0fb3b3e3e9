// Stand-in for the security client SDK (com.alibaba.security) class ExceptionUtils: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.common.util;

public class ExceptionUtils {

    public static java.lang.String getStackTrace(java.lang.Throwable p0) {
        return null;
    }

    public static java.lang.Object getStackTrace(java.lang.Exception p0) {
        return null;
    }
}
