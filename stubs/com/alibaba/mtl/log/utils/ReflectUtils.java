// Stand-in for the analytics SDK class com.alibaba.mtl.log.utils.ReflectUtils: calls a method by class or object and
// method name through reflection; a failure gives null.
package com.alibaba.mtl.log.utils;

import java.lang.reflect.Method;

public class ReflectUtils {
    public static Object invokeStaticMethod(String className, String methodName) {
        try {
            Method m = Class.forName(className).getMethod(methodName);
            return m.invoke(null);
        } catch (Throwable t) {
            return null;
        }
    }

    public static Object invokeMethod(Object target, String methodName) {
        return invokeMethod(target, methodName, new Object[0]);
    }

    public static Object invokeMethod(Object target, String methodName, Object[] args, Class<?>... types) {
        if (target == null) {
            return null;
        }
        try {
            Method m = target.getClass().getMethod(methodName, types);
            return m.invoke(target, args);
        } catch (Throwable t) {
            return null;
        }
    }
}
