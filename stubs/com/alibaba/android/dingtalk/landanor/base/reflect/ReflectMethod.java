// Stand-in for the class com.alibaba.android.dingtalk.landanor.base.reflect.ReflectMethod of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// Calls one declared method of a class, found by name and exact parameter types, through reflection.
package com.alibaba.android.dingtalk.landanor.base.reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectMethod {
    private final Class<?> cls;
    private final String name;
    private final Class<?>[] paramTypes;
    private Method method;

    public ReflectMethod(Class<?> cls, String name, Class<?>... paramTypes) {
        this.cls = cls;
        this.name = name;
        this.paramTypes = paramTypes == null ? new Class<?>[0] : paramTypes;
    }

    private synchronized Method method() throws NoSuchMethodException {
        if (method == null) {
            Method m = cls.getDeclaredMethod(name, paramTypes);
            m.setAccessible(true);
            method = m;
        }
        return method;
    }

    /** Calls the method on target (null for a static one); what the method throws is thrown as it is. */
    @SuppressWarnings("unchecked")
    public <T> T invoke(Object target, Object... args) throws Exception {
        try {
            return (T) method().invoke(target, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof Exception) {
                throw (Exception) cause;
            }
            throw e;
        }
    }

    public <T> T invokeWithoutThrow(Object target, Object... args) {
        try {
            return invoke(target, args);
        } catch (Throwable e) {
            return null;
        }
    }
}
