// Stand-in for the ability kit SDK class com.taobao.android.abilitykit.utils.AKExceptionUtil. The engine itself is not here.
package com.taobao.android.abilitykit.utils;

public class AKExceptionUtil {
    public static <T> T getStackTrace(Throwable p0) { return null; }
}
