// Stand-in for the process-interaction (IPC) SDK class ReflectUtils: reads a declared field,
// or finds a declared method, of a class or its superclasses.
package com.taobao.process.interaction.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtils {

    /** The value of {@code fieldName} on {@code target} (static when target is null), or null. */
    public static Object getField(Class<?> clazz, String fieldName, Object target) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                // look further up
            } catch (IllegalAccessException | RuntimeException e) {
                return null;
            }
        }
        return null;
    }

    public static Method findMethod(Class<?> clazz, String name, Class<?>... parameterTypes) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name, parameterTypes);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException e) {
                // look further up
            } catch (RuntimeException e) {
                return null;
            }
        }
        return null;
    }

    /** Calls the static no-argument method {@code methodName} of the class named {@code className}. */
    public static Object invokeMethod(String className, String methodName) throws Exception {
        Method method = findMethod(Class.forName(className), methodName);
        if (method == null) {
            throw new NoSuchMethodException(className + "." + methodName);
        }
        return method.invoke(null);
    }

    /** Calls the no-argument method {@code methodName} on {@code target}. */
    public static Object invokeMethod(Object target, String methodName) throws Exception {
        Method method = findMethod(target.getClass(), methodName);
        if (method == null) {
            throw new NoSuchMethodException(target.getClass().getName() + "." + methodName);
        }
        return method.invoke(target);
    }
}
