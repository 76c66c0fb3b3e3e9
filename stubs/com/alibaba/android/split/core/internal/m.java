// Stand-in for the outside class m (com.alibaba.android.split.core.internal, not served): the split-install (dynamic feature) SDK's reflection helper; no split is ever installed here.
package com.alibaba.android.split.core.internal;

import java.lang.reflect.Method;

public class m {
    public m() {
    }

    /**
     * Whether the dex at the path is already optimized by the runtime of the given class.
     * No split is installed here, so nothing is optimized: false.
     */
    public static Boolean c(Class<?> runtime, String dexPath) {
        return Boolean.FALSE;
    }

    /** The method of that name and parameter types on the class or a superclass, made accessible. */
    public static Method f(Class<?> type, String name, Class<?> p0, Class<?> p1) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name, p0, p1);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException ignored) {
                // look further up
            }
        }
        throw new InvokeException("Method " + name + " not found on " + type, null);
    }

    /**
     * Calls the method of that name on the target (or, for a Class, its static method) whose first and last
     * parameters have the given types, with the three arguments.
     */
    public static Object e(Object target, String name, Class<?> firstType, Object first, Object middle,
                           Class<?> lastType, Object last) {
        Class<?> start = target instanceof Class ? (Class<?>) target : target.getClass();
        for (Class<?> c = start; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                Class<?>[] p = method.getParameterTypes();
                if (method.getName().equals(name) && p.length == 3 && p[0] == firstType && p[2] == lastType) {
                    try {
                        method.setAccessible(true);
                        return method.invoke(target instanceof Class ? null : target, first, middle, last);
                    } catch (ReflectiveOperationException ex) {
                        throw new InvokeException("Failed to invoke " + name + " on " + start, ex);
                    }
                }
            }
        }
        throw new InvokeException("Method " + name + " not found on " + start, null);
    }
}
