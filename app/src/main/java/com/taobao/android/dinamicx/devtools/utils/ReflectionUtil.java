/*
 * Reflection helpers that look up classes, fields and methods and return null instead of throwing
 * when a lookup fails, logging misses at debug level. getFieldValue does throw, wrapping an access
 * failure in a RuntimeException, so callers make the field accessible first.
 * convertObjectToJsonObject turns an object's instance fields into a JSONObject, recursing into
 * nested objects while tracking the current path to stop cycles.
 */
package com.taobao.android.dinamicx.devtools.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ReflectionUtil {
    private static final String TAG = "ReflectionUtil";

    private ReflectionUtil() {
    }

    // 尝试按类名获取 Class
    public static Class<?> tryGetClassForName(String target) {
        Class<?> targetClass = null;

        try {
            // Only ClassNotFoundException is swallowed; errors such as a failing static
            // initializer still propagate.
            targetClass = Class.forName(target);
        } catch (ClassNotFoundException e) {
            // nothing to do here
        }

        return targetClass;
    }

    // 获取 class 上声明的字段
    public static Field tryGetDeclaredField(Class<?> clazz, String fieldName) {
        Field field = null;
        try {
            field = clazz.getDeclaredField(fieldName);
        } catch (NoSuchFieldException e) {
            LogUtils.d(TAG, String.format(Locale.CHINA,
                    "Could not retrieve %s field from %s", fieldName, clazz));
        }

        return field;
    }


    /**
     * getMethod finds only public methods, inherited ones included; tryGetDeclaredMethod below
     * finds any access level but only on that exact class.
     */
    public static Method tryGetMethod(Class<?> clazz, String methodName, Class... argTypes) {
        Method method = null;

        try {
            method = clazz.getMethod(methodName, argTypes);
        } catch (NoSuchMethodException e) {
            LogUtils.d(TAG, String.format(Locale.CHINA,
                    "Could not retrieve %s method from %s", methodName, clazz));
        }

        return method;
    }

    public static Method tryGetDeclaredMethod(Class<?> clazz, String methodName, Class... argTypes) {
        Method method = null;

        try {
            method = clazz.getDeclaredMethod(methodName, argTypes);
        } catch (NoSuchMethodException e) {
            LogUtils.d(TAG, String.format(Locale.CHINA,
                    "Could not retrieve %s method from %s", methodName, clazz));
        }

        return method;
    }

    /**
     * A null method or any invocation failure returns null, so a null result cannot be told apart
     * from a method that returned null or void.
     */
    public static Object tryInvokeMethod(Object obj, Method method, Object... argValues) {

        Object result = null;

        if (null != method) {
            try {
                result = method.invoke(obj, argValues);
            } catch (Exception e) {
                LogUtils.d(TAG, String.format(Locale.CHINA,
                        "Could not invoke %s method from %s", method, obj));
            }
        }

        return result;
    }

    public static Object getFieldValue(Field field, Object dimItem) {
        try {
            return field.get(dimItem);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @SuppressWarnings("rawtypes")
    public static JSONObject convertObjectToJsonObject(Object object) {
        return convertObjectToJsonObject(object, Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>()));
    }

    @SuppressWarnings("rawtypes")
    private static JSONObject convertObjectToJsonObject(Object object, Set<Object> visiting) {
        // object must be non-null. Only fields declared on its own class are read; inherited
        // fields are not included.
        Class clazz = object.getClass();
        JSONObject jsonObject = new JSONObject();
        visiting.add(object);
        for (Field field : clazz.getDeclaredFields()) {
            try {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                Object fieldValue = field.get(object);
                if (fieldValue == null) {
                    jsonObject.put(field.getName(), JSONObject.NULL);
                } else if (fieldValue instanceof Map) {
                    // Maps and collections go straight to the JSONObject and JSONArray
                    // constructors instead of through this recursion.
                    jsonObject.put(field.getName(), new JSONObject((Map) fieldValue));
                } else if (fieldValue instanceof Collection) {
                    jsonObject.put(field.getName(), new JSONArray((Collection<?>) fieldValue));
                } else if (field.getType().isPrimitive() || fieldValue instanceof Number || fieldValue instanceof Boolean || fieldValue instanceof Character || fieldValue instanceof String || fieldValue instanceof JSONObject || fieldValue instanceof JSONArray) {
                    jsonObject.put(field.getName(), fieldValue);
                } else if (!visiting.contains(fieldValue)) {
                    jsonObject.put(field.getName(), convertObjectToJsonObject(fieldValue, visiting));
                }
            } catch (Exception ignored) {
            }
        }
        // Removed on the way out, so an object shared by two branches (reached twice but not
        // through a cycle) is expanded in both.
        visiting.remove(object);
        return jsonObject;
    }
}
