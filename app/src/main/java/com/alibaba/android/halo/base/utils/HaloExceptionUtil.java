/*
 * Turns a throwable's stack trace into a string by printing it into a StringWriter, then closes
 * both writers.
 */
package com.alibaba.android.halo.base.utils;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public class HaloExceptionUtil {
    public static void printStack(Throwable e) {
    }

    /**
     * A null throwable gives an empty string; if printing throws, a fixed fallback message is
     * returned instead of the trace.
     */
    public static String getStackTrace(Throwable throwable) {
        if (throwable == null) {
            return "";
        }

        PrintWriter pw = null;
        StringWriter sw = null;
        try {
            sw = new StringWriter();
            pw = new PrintWriter(sw);
            throwable.printStackTrace(pw);
            return sw.toString();
        } catch (Throwable t) {
        } finally {
            try {
                if (pw != null) {
                    pw.close();
                }
                if (sw != null) {
                    sw.close();
                }
            } catch (IOException e) {
                printStack(e);
            }
        }
        return "DXExceptionUtil getStackTrace Exception";
    }
}
