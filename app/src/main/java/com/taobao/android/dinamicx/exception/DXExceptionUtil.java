/*
 * Turns throwables into stack-trace text and, only in debug mode when the global A/B switch has
 * not closed debug exceptions, logs them and may rethrow them wrapped in RuntimeException.
 * getStackTrace is the shared formatter; printStack(ex), printStackV4 and the two-argument
 * printStack all funnel into one check of debug mode, null and the switch, followed by a
 * config-driven throw.
 */
package com.taobao.android.dinamicx.exception;

import com.taobao.android.dinamicx.DXABGlobalManager;
import com.taobao.android.dinamicx.PelriToEngine;
import com.taobao.android.dinamicx.config.DXConfigCenter;
import com.taobao.android.dinamicx.log.DXLog;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public class DXExceptionUtil {
    private static boolean needCrash;


    /**
     * Returns "" for null; otherwise prints the trace into an in-memory writer and returns its
     * text, or a fixed message if printing itself throws.
     */
    public static String getStackTrace(Throwable th) {
        if (th == null) {
            return "";
        }
        StringWriter sw = null;
        PrintWriter pw = null;

        try {
            sw = new StringWriter();
            pw = new PrintWriter(sw);
            th.printStackTrace(pw);
            return sw.toString();
        } catch (Throwable e) {
            // falls through to the fallback message below
        } finally {
            // Closing runs even after the return inside try, since the returned string was already
            // built.
            try {
                if (pw != null) {
                    pw.close();
                }
                if (sw != null) {
                    sw.close();
                }
            } catch (IOException closeException) {
                printStack(closeException);
            }

        }

        return "DXExceptionUtil getStackTrace Exception";
    }

    public static void printStack(Throwable ex) {
        printStack(ex, true);
    }

    public static void printStackDebug(Throwable ex) {
        if (PelriToEngine.isDebug() && !DXABGlobalManager.closeDebugException()) {
            ex.printStackTrace();
            // Unlike printStack, no config flag is checked here, so in debug with the switch open
            // every call throws.
            throw new RuntimeException(ex);
        }

    }

    public static void printStack(Throwable ex, boolean needThrow) {
        if (PelriToEngine.isDebug() && ex != null && !DXABGlobalManager.closeDebugException()) {
            DXLog.e(getStackTrace(ex));
            // Both the caller's needThrow and the config flag must hold; needThrow false only
            // logs.
            if (needThrow && DXConfigCenter.isNeedThrowException()) {
                throw new RuntimeException(ex);
            }
        }

    }

    public static void printStackV4(Throwable ex) {
        printStack(ex);
    }
}
