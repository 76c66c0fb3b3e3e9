/*
 * Reflection helpers that find fields and methods by exact name and type, searching the given
 * class and then each superclass, and then read, write or invoke them after setAccessible(true).
 * The two private finders return null when nothing matches, and each public method that uses them
 * turns that null into an exception, so callers get either a result or a throw. Lookups are not
 * cached and rescan declared members on every call.
 */
package com.alibaba.surgeon.patch;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.NoSuchElementException;

/**
 * 补丁需要的反射逻辑
 */
public class PatchAPI {

    /**
     * Type is compared with equals, not assignability, so a field declared as Object is not found
     * when asked for String; the first match walking upward wins, so a subclass field shadows a
     * superclass one.
     */
    private static Field findField(Class clazz, String name, Class type) {
        if (clazz == null) {
            return null;
        }
        while (clazz != null) {
            for (Field f : clazz.getDeclaredFields()) {
                if (f.getName().equals(name) && f.getType().equals(type)) {
                    return f;
                }
            }
            clazz = clazz.getSuperclass();
        }
        return null;

    }

    /**
     * Return type and parameter types must match exactly, so a method taking int is not found for
     * Integer.class; only getSuperclass is followed, so interface methods are never searched.
     */
    private static Method findMethod(Class<?> clazz, String name, Class[] arguments,
                                     Class returnType) {
        if (clazz == null) {
            return null;
        }
        while (clazz != null) {
            for (Method method : clazz.getDeclaredMethods()) {
                if (method.getName().equals(name)
                        && method.getReturnType().equals(returnType)
                        && Arrays.equals(method.getParameterTypes(), arguments)) {
                    return method;

                }
            }
            clazz = clazz.getSuperclass();
        }
        return null;
    }

    /**
     * 获取字段
     */
    public static Object getField(Object receiverObject, Class receiverClass,
                            String name, Class type) {
        try {
            Field f = findField(receiverClass, name, type);
            if (f == null) {
                throw new RuntimeException(new NoSuchElementException(name));
            }
            f.setAccessible(true);
            // For a static field receiverObject is ignored by Field.get, so it may be null.
            return f.get(receiverObject);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 设置字段
     */
    public static void setField(Object receiverObject, Object value,
                                Class receiverClass, String name, Class type) {
        try {
            Field f = findField(receiverClass, name, type);
            if (f == null) {
                throw new RuntimeException(new NoSuchElementException(name));
            }
            f.setAccessible(true);
            f.set(receiverObject, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 调用虚方法 public
     */
    public static Object invokeProtectedMethod(Object receiverObject,
                                               Object[] args, String name, Class[] types, Class returnType)
            throws Throwable {
        // The search starts at the runtime class of receiverObject, so a null receiver throws
        // NullPointerException here.
        Method m = findMethod(receiverObject.getClass(), name, types, returnType);
        if (m == null) {
            throw new RuntimeException(new NoSuchMethodException(name));
        }
        m.setAccessible(true);
        return m.invoke(receiverObject, args);
    }

    /**
     * 调用静态方法 public
     */
    public static Object invokeProtectedStaticMethod(Class receiverClass,
                                                     Object[] args, String name, Class[] types, Class returnType)
            throws Throwable {
        Method m = findMethod(receiverClass, name, types, returnType);
        if (m == null) {
            throw new NoSuchMethodException(name + " in class "
                    + receiverClass.getName());
        }
        m.setAccessible(true);
        // Passes null as the receiver, which Method.invoke accepts only for static methods.
        return m.invoke(null, args);
    }

    /**
     * new For Class
     */
    @SuppressWarnings("unchecked")
    public static <T> T newForClass(Object[] args, Class[] types,
                                    Class<T> receiverClass) throws Throwable {
        try {
            // getDeclaredConstructor looks only at receiverClass itself, not superclasses; any
            // failure, such as NoSuchMethodException, is rethrown unchanged.
            Constructor<T> costructor = receiverClass.getDeclaredConstructor(types);
            costructor.setAccessible(true);
            return receiverClass.cast(costructor.newInstance(args));
        } catch (Exception e) {
            throw e;
        }
    }
}
