// Stand-in for the security client SDK (com.alibaba.security) class ExceptionUtils: only the members the app calls.
// The stack trace of an error as text.
package com.alibaba.security.common.util;

public class ExceptionUtils {

    public static java.lang.String getStackTrace(java.lang.Throwable p0) {
        if (p0 == null) {
            return null;
        }
        java.io.StringWriter writer = new java.io.StringWriter();
        p0.printStackTrace(new java.io.PrintWriter(writer));
        return writer.toString();
    }
}
