package com.taobao.android.almelor.util;

import com.alibaba.wireless.belrevia.Dog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ReflectUtils {

    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }

    private static final Map<String, Method> sMethods = new ConcurrentHashMap<>();

    /**
     * A null params array invokes with no arguments. obj may be null for static methods.
     */
    public static Object invokeMethod(Class clazz, Object obj, String methodName, Class[] paramTypes,
                                      Object[] params) throws Exception {
        Method method = getMethod(clazz, methodName, paramTypes);
        return params == null ? method.invoke(obj) : method.invoke(obj, params);
    }

    /**
     * Looks up a declared method, made accessible and cached by class, name and parameter types.
     * Only methods declared on clazz itself are found, not inherited ones.
     */
    public static Method getMethod(Class<?> clazz, String methodName, Class[] paramType)
            throws NoSuchMethodException {
        // Example key: "a.B.m(java.lang.String,int)". With null or empty paramType the key is just
        // "a.B.m", so an overload with no arguments and a call with null types share one entry.
        String key = clazz.getName().concat(".").concat(methodName);
        if (paramType != null && paramType.length > 0) {
            String paramTypekey = key.concat("(");
            for (Class clazzz : paramType) {
                paramTypekey = paramTypekey.concat(clazzz.getName()).concat(",");
            }
            // Drops the trailing comma before closing the parenthesis.
            key = paramTypekey.substring(0, paramTypekey.length() - 1).concat(")");
        }

        Method method = null;
        try {
            if (sMethods.containsKey(key)) {
                method = sMethods.get(key);
            }
        } catch (Throwable t) {
            //ignore
        }
        if (null == method) {
            method = paramType == null ? clazz.getDeclaredMethod(methodName) : clazz.getDeclaredMethod(
                    methodName, paramType);
            method.setAccessible(true);
            sMethods.put(key, method);
        }
        return method;
    }

    /**
     * object is either a Class or anything whose string value is a class name to load. obj is the
     * instance to read from, or null for a static field.
     */
    public static Object getField(Object object, String fieldName, Object obj)
            throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException {

        Class c = null;
        if (object instanceof Class) {
            c = (Class) object;
        } else {
            c = Class.forName(String.valueOf(object));
        }

        Field field = c.getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(obj);
    }

    /**
     * Resolves the class the same way as getField, then writes value into target's field, which
     * can be null for a static field.
     */
    public static void setFieldValue(Object object, String fieldName, Object target, Object value)
            throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException {

        Class c = null;
        if (object instanceof Class) {
            c = (Class) object;
        } else {
            c = Class.forName(String.valueOf(object));
        }

        Field field = c.getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(target, value);

    }
}
