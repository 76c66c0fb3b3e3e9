/*
 * Calls methods by name through reflection, including private ones. It looks up a declared method
 * whose parameter types are the runtime classes of the given arguments, then invokes it on an
 * instance or statically. Lookup and invocation failures are printed and give a null result, so
 * null can mean a failed call or a void or null-returning method.
 */
package com.alibaba.aliweex.utils.reflection;

import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class MethodUtil {
    private static final Class<?>[] EMPTY_CLASS_ARRAY = new Class[0];

    /**
     * Maps each argument to its runtime class; a null array stays null, an empty one reuses the
     * shared constant, and a null argument leaves a null entry.
     */
    private static Class<?>[] toClass(Object... array) {
        Class<?>[] classes = null;
        if (array != null) {
            if (array.length == 0) {
                classes = EMPTY_CLASS_ARRAY;
            } else {
                classes = new Class[array.length];
                for (int i = 0; i < array.length; i++) {
                    Class<?> cls;
                    if (array[i] == null) {
                        cls = null;
                    } else {
                        cls = array[i].getClass();
                    }
                    classes[i] = cls;
                }
            }
        }
        return classes;
    }

    private static Method getMethod(Class<?> clazz, String methodName, Class<?>[] argTypes) {
        Method method = null;
        if (clazz != null) {
            if (!TextUtils.isEmpty(methodName)) {
                try {
                    // Matches the exact parameter types in this class only, not in superclasses,
                    // so an Integer argument gives Integer.class and a method declared with int is
                    // not found.
                    method = clazz.getDeclaredMethod(methodName, argTypes);
                    method.setAccessible(true);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }
            }
        }
        return method;
    }

    private static Object invokeMethod(Object instance, Method method, Object... args) {
        Object value = null;
        try {
            value = method.invoke(instance, args);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e2) {
            e2.printStackTrace();
        }
        return value;
    }

    public static Object invokeMethod(Object instance, String methodName, Object... args) {
        Object value = null;
        // The instance must be non-null, since its class is read before any lookup.
        Method method = getMethod(instance.getClass(), methodName, toClass(args));
        if (method != null) {
            value = invokeMethod(instance, method, args);
        }
        return value;
    }

    public static Object invokeStaticMethod(Class clazz, String methodName, Object... args) {
        Object value = null;
        Method method = getMethod(clazz, methodName, toClass(args));
        if (method != null) {
            value = invokeMethod(null, method, args);
        }
        return value;
    }
}
