/*
 * Calls a reflected Method and returns its result cast to the caller's type, or null after logging
 * any failure.
 */
package com.taobao.login4android.utils;

import android.util.Log;

import java.lang.reflect.Method;

public class ReflectionHelper {
    public static final String Tag = "login.ReflectionHelper";

    public ReflectionHelper() {
    }

    public static <T> T invokeMethod(Class object, Method method, Object... value) {
        // A null method gives null without logging.
        if (method != null) try {
            return (T) method.invoke(object, value);
        } catch (Exception e) {
            Log.e("login.ReflectionHelper", "invokeMethod error", e);
        }
        return null;
    }
}
