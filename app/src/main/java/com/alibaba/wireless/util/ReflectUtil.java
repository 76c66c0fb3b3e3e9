/*
 * Reads and writes fields by name through reflection, whether public or not, searching up the
 * class chain. Both getField and setField go through findField and setAccessible, and any failure
 * is logged, giving null or no change.
 */
package com.alibaba.wireless.util;

import android.util.Log;

import java.lang.reflect.Field;

public class ReflectUtil {
    private static final String TAG = "ReflectUtil";

    public static Object getField(Class<?> clazz, Object instance, String fieldName) {
        try {
            // Passing null as instance reads a static field.
            Field f = getField(clazz, fieldName);
            return f.get(instance);
        } catch (Exception e) {
            Log.e(TAG, "getField: ", e);
        }
        return null;
    }

    public static Field getField(Class<?> clazz, String fieldName) {
        try {
            Field field = findField(clazz, fieldName);
            // When findField returns null this call throws, and the catch turns that into a logged
            // null result.
            field.setAccessible(true);
            return field;
        } catch (Exception e) {
            Log.e(TAG, "getField: ", e);
        }
        return null;
    }

    public static void setField(Class<?> clazz, Object instance, String fieldName, Object value) {
        try {
            Field f = getField(clazz, fieldName);
            f.set(instance, value);
        } catch (Exception e) {
            Log.e(TAG, "setField: ", e);
        }
    }

    /**
     * Tries public fields first, including inherited ones, then the declared fields of clazz and
     * each superclass in turn; returns null when no class has the name.
     */
    private static Field findField(Class clazz, String name) {
        try {
            Field field = clazz.getField(name);
            return field;
        } catch (NoSuchFieldException e) {
            while (clazz != null) {
                try {
                    Field field = clazz.getDeclaredField(name);
                    return field;
                } catch (NoSuchFieldException e1) {
                    clazz = clazz.getSuperclass();
                }
            }
        }
        return null;
    }
}
