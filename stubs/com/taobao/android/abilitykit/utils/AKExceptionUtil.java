// Stand-in for the ability kit SDK class com.taobao.android.abilitykit.utils.AKExceptionUtil: the stack trace of a
// throwable as text.
package com.taobao.android.abilitykit.utils;

public class AKExceptionUtil {
    public static String getStackTrace(Throwable t) { return android.util.Log.getStackTraceString(t); }
}
