/*
 * Reads and writes fields and calls methods by name through reflection. The get, set and invoke
 * helpers hand the work to ReflectField and ReflectMethod, and their WithoutThrow forms use the
 * matching non-throwing methods. reflectObject, reflectStaticObject, reflectMethod and
 * reflectField make the member accessible; on an exception they log it through ACLog and return
 * the given default or null. Each of these four picks one of two lookups by isHard: a direct
 * getDeclaredField or getDeclaredMethod call, or the same Class method fetched and invoked through
 * reflection.
 */
package com.alibaba.android.dingtalk.landanor.base.reflect;

import android.os.Build;
import android.util.Log;

import com.alibaba.android.dingtalk.landanor.base.log.ACLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtils {
    
    /**
     * No target is passed here, so reading the field is left to ReflectField's no-target get; a
     * new ReflectField is built on each call.
     */
    public static <T> T get(Class<?> cls, String name) throws Exception {
        ReflectField<T> reflectField = new ReflectField<>(cls, name);
        return reflectField.get();
    }
    
    public static <T> T get(Class<?> cls, String name, Object target) throws Exception {
        ReflectField<T> reflectField = new ReflectField<>(cls, name);
        return reflectField.get(target);
    }
    
    public static boolean set(Class<?> cls, String name, Object newValue) throws Exception {
        ReflectField reflectField = new ReflectField<>(cls, name);
        return reflectField.set(newValue);
    }
    
    public static boolean set(Class<?> cls, String name, Object target, Object newValue) throws Exception {
        ReflectField reflectField = new ReflectField<>(cls, name);
        return reflectField.set(target, newValue);
    }
    
    public static <T> T getWithoutThrow(Class<?> cls, String name) {
        ReflectField<T> reflectField = new ReflectField<>(cls, name);
        return reflectField.getWithoutThrow();
    }
    
    public static <T> T getWithoutThrow(Class<?> cls, String name, Object target) {
        ReflectField<T> reflectField = new ReflectField<>(cls, name);
        return reflectField.getWithoutThrow(target);
    }
    
    public static boolean setWithoutThrow(Class<?> cls, String name, Object newValue) {
        ReflectField reflectField = new ReflectField<>(cls, name);
        return reflectField.setWithoutThrow(newValue);
    }
    
    public static boolean setWithoutThrow(Class<?> cls, String name, Object target, Object newValue) {
        ReflectField reflectField = new ReflectField<>(cls, name);
        return reflectField.setWithoutThrow(target, newValue);
    }
    
    /**
     * Parameter types come from the runtime classes of args, through getReflectMethod, not from a
     * declared signature.
     */
    public static <T> T invoke(Class<?> cls, String name, Object target, Object... args) throws Exception {
        ReflectMethod reflectMethod = getReflectMethod(cls, name, args);
        return reflectMethod.invoke(target, args);
    }

    public static <T> T invokeWithoutThrow(Class<?> cls, String name, Object target, Object... args) {
        ReflectMethod reflectMethod = getReflectMethod(cls, name, args);
        return reflectMethod.invokeWithoutThrow(target, args);
    }
    
    /**
     * A varargs call with no extra arguments gives an empty array, not null, so the null branch
     * runs only when a caller passes null explicitly.
     */
    private static ReflectMethod getReflectMethod(Class<?> cls, String name, Object... args) {
        ReflectMethod reflectMethod;
        if (null == args) {
            reflectMethod = new ReflectMethod(cls, name);
        } else {
            Class[] paramTypes = new Class[args.length];
            for (int i = 0, count = args.length; i < count; i++) {
                // getClass gives the boxed runtime type, so an int argument yields Integer.class;
                // a null element throws NullPointerException before any lookup.
                paramTypes[i] = args[i].getClass();
            }
            reflectMethod = new ReflectMethod(cls, name, paramTypes);
        }
        return reflectMethod;
    }
    
    /**
     * Only fields declared on target's runtime class itself are found, since getDeclaredField does
     * not search superclasses; a null target returns defaultValue without logging.
     */
    public static <T> T reflectObject(Object target, String name, T defaultValue, boolean isHard) {
        if (target == null) {
            return defaultValue;
        }
        if (isHard) {
            try {
                // Class.getDeclaredField is fetched as a Method and invoked on target's class,
                // giving the same Field the direct call in the else branch would.
                Method getDeclaredField = Class.class.getDeclaredMethod("getDeclaredField", String.class);
                Field field = (Field) getDeclaredField.invoke(target.getClass(), name);
                field.setAccessible(true);
                // The cast to T is unchecked, so a field of another type is not caught here; it
                // fails with ClassCastException where the caller uses the result.
                return (T) field.get(target);
            } catch (Exception e) {
                ACLog.e(e.toString() + ", isHard=" + isHard + "\n" + Log.getStackTraceString(e));
                return defaultValue;
            }
        } else {
            try {
                Field field = target.getClass().getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(target);
            } catch (Exception e) {
                ACLog.e(e.toString() + ", isHard=" + isHard + "\n" + Log.getStackTraceString(e));
                return defaultValue;
            }
        }
    }
    
    /**
     * Always uses the reflective lookup, unlike reflectMethod and reflectField, which choose by
     * SDK level.
     */
    public static <T> T reflectObject(Object target, String name, T defaultValue) {
        return reflectObject(target, name, defaultValue, true);
    }
    
    public static <T> T reflectStaticObject(Class<?> clazz, String name, T defaultValue, boolean isHard) {
        if (clazz == null) {
            return defaultValue;
        }
        if (isHard) {
            try {
                Method getDeclaredField = Class.class.getDeclaredMethod("getDeclaredField", String.class);
                Field field = (Field) getDeclaredField.invoke(clazz, name);
                field.setAccessible(true);
                // get(null) reads a static field; on an instance field it throws
                // NullPointerException, which is caught and turns into defaultValue.
                return (T) field.get(null);
            } catch (Exception e) {
                ACLog.e(e.toString() + ", isHard=" + isHard + "\n" + Log.getStackTraceString(e));
                return defaultValue;
            }
        } else {
            try {
                Field field = clazz.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(null);
            } catch (Exception e) {
                ACLog.e(e.toString() + ", isHard=" + isHard + "\n" + Log.getStackTraceString(e));
                return defaultValue;
            }
        }
    }
    
    public static <T> T reflectStaticObject(Class<?> clazz, String name, T defaultValue) {
        return reflectStaticObject(clazz, name, defaultValue, true);
    }
    
    /**
     * A null target throws NullPointerException here, outside any try block.
     */
    public static Method reflectMethod(Object target, boolean isHard, String name, Class<?>... parameterTypes) {
        return reflectMethod(target.getClass(), isHard, name, parameterTypes);
    }
    
    public static Method reflectMethod(Class<?> clazz, boolean isHard, String name, Class<?>... parameterTypes) {
        if (isHard) {
            try {
                Method getDeclaredMethod = Class.class.getDeclaredMethod("getDeclaredMethod", String.class, Class[].class);
                // name and parameterTypes become the two arguments of getDeclaredMethod; the array
                // stays a single argument because name is passed beside it.
                Method method = (Method) getDeclaredMethod.invoke(clazz, name, parameterTypes);
                method.setAccessible(true);
                return method;
            } catch (Exception e) {
                ACLog.e(e.toString() + ", isHard=" + isHard + "\n" + Log.getStackTraceString(e));
                // Failure returns null instead of throwing, so callers must check the result
                // before invoking it.
                return null;
            }
        } else {
            try {
                Method method = clazz.getDeclaredMethod(name, parameterTypes);
                method.setAccessible(true);
                return method;
            } catch (Exception e) {
                ACLog.e(e.toString() + ", isHard=" + isHard + "\n" + Log.getStackTraceString(e));
                return null;
            }
        }
    }
    
    public static Method reflectMethod(Object target, String name, Class<?>... parameterTypes) {
        return reflectMethod(target.getClass(), name, parameterTypes);
    }
    
    public static Method reflectMethod(Class<?> clazz, String name, Class<?>... parameterTypes) {
        // isHard is true when SDK_INT is 28 or higher: on 29 the reflective lookup runs, on 27 the
        // direct one.
        return reflectMethod(clazz, Build.VERSION.SDK_INT >= 28, name, parameterTypes);
    }
    
    public static Field reflectField(Class<?> clazz, String name) {
        return reflectField(clazz, Build.VERSION.SDK_INT >= 28, name);
    }
    
    /**
     * The returned Field is already accessible; null means the lookup or setAccessible threw, and
     * the error has been logged.
     */
    public static Field reflectField(Class<?> clazz, boolean isHard, String name) {
        if (isHard) {
            try {
                Method getDeclaredField = Class.class.getDeclaredMethod("getDeclaredField", String.class);
                Field field = (Field) getDeclaredField.invoke(clazz, name);
                field.setAccessible(true);
                return field;
            } catch (Exception e) {
                ACLog.e(e.toString() + ", isHard=" + isHard + "\n" + Log.getStackTraceString(e));
                return null;
            }
        } else {
            try {
                Field field = clazz.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (Exception e) {
                ACLog.e(e.toString() + ", isHard=" + isHard + "\n" + Log.getStackTraceString(e));
                return null;
            }
        }
    }
}
