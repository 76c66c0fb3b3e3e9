package com.alipay.mobile.verifyidentity.utils;

import android.util.Log;

import java.lang.reflect.Method;

// Stand-in for the payment SDK class com.alipay.mobile.verifyidentity.utils.ReflectUtils: calls a static method
// by class and method name; a failure is logged and gives null.
public class ReflectUtils {
    public static Object invokeStaticMethod(String className, String methodName) {
        return invokeStaticMethod(className, methodName, new Class[0], new Object[0]);
    }

    public static Object invokeStaticMethod(String className, String methodName, Class[] types, Object[] args) {
        try {
            Method m = Class.forName(className).getDeclaredMethod(methodName, types);
            m.setAccessible(true);
            return m.invoke(null, args);
        } catch (Throwable t) {
            Log.w("ReflectUtils", "invokeStaticMethod " + className + "." + methodName, t);
            return null;
        }
    }
}
