/*
 * Finds declared methods and fields on an object's class and then on each superclass, stopping
 * before Object. It calls setAccessible(true) before invoking, reading or writing, so private
 * members of superclasses can be reached. Failures are printed or swallowed and come back as null,
 * or as no change for setFieldValue.
 */
package com.alibaba.android.halo.base.utils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SuperClassReflectionUtils {


    /**
     * The first class up the chain that declares a matching name and parameter types wins, so a
     * subclass declaration hides one in a parent. Members declared only on Object are never found.
     */
    public static Method getDeclaredMethod(Object object, String methodName, Class<?>... types) {
        Method method = null;
        for (Class<?> clazz = object.getClass(); clazz != Object.class; clazz = clazz.getSuperclass()) {
            try {
                method = clazz.getDeclaredMethod(methodName, types);
                return method;
            } catch (Exception e) {
            }
        }
        return null;
    }


    /**
     * A null result can mean the method was not found, threw an exception, or returned null or
     * nothing.
     */
    public static Object invokeMethod(Object object, String methodName, Class<?>[] types, Object[] params) {
        Method method = getDeclaredMethod(object, methodName, types);
        if (method != null) {
            method.setAccessible(true);
            try {

                return method.invoke(object, params);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * Searches upward the same way as getDeclaredMethod, matching the field by name only.
     */
    public static Field getDeclaredField(Object object, String fieldName) {
        Field field = null;
        for (Class<?> clazz = object.getClass(); clazz != Object.class; clazz = clazz
                .getSuperclass()) {
            try {
                field = clazz.getDeclaredField(fieldName);
                return field;
            } catch (Exception e) {
            }
        }
        return null;
    }


    /**
     * Does nothing when no field has this name; a value of the wrong type is rejected by
     * Field.set, and the error is only printed.
     */
    public static void setFieldValue(Object object, String fieldName, Object value) {
        Field field = getDeclaredField(object, fieldName);
        if (field == null) {
            return;
        }
        field.setAccessible(true);
        try {
            field.set(object, value);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns null when the field is missing, when the read fails, or when the field holds null.
     */
    public static Object getFieldValue(Object object, String fieldName) {
        Field field = getDeclaredField(object, fieldName);
        if (field == null) {
            return null;
        }

        field.setAccessible(true);
        try {
            return field.get(object);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
