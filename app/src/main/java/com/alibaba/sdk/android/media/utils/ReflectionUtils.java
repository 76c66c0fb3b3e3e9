/*
 * Wraps Java reflection so callers can build objects and call public instance or static methods by
 * name, passing the arguments as varargs. Each entry point gets parameter types from the runtime
 * classes of the arguments through getClassFromObjects, looks up a public constructor or method
 * with exactly those types, and invokes it. Any Throwable is logged under TAG, and the method then
 * returns null. The string form of invokeStaticMethod resolves the class and hands off to the
 * Class form.
 */
package com.alibaba.sdk.android.media.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/** 反射工具 */
public class ReflectionUtils {

    public static final String TAG = "ReflectionUtils";

    /** 创建新实例 */
    public static Object newInstance(String className, Object... args) {
        Object object = null;
        if (null != className) {
            try {
                Class<?> clazz = Class.forName(className);
                Class<?>[] argsClass = getClassFromObjects(args);
                // Lookup uses the exact runtime classes, so a constructor declared with int or
                // with a supertype such as Object is not found when an Integer is passed. No args
                // gives a null array, which selects the no-argument constructor.
                Constructor<?> constructor = clazz.getConstructor(argsClass);
                object = constructor.newInstance(args);
            } catch (Throwable e) {
                MediaLog.e(TAG, "newInstance error." + e.toString());
            }
        }
        return object;
    }

    /** 反射方法调用 */
    public static Object invokeMethod(Object object, String methodName, Object... args) {
        Object retObj = null;
        if (object != null) {
            try {

                Class<?> clazz = object.getClass();
                Class<?>[] argsClass = getClassFromObjects(args);
                Method method = clazz.getMethod(methodName, argsClass);
                retObj = method.invoke(object, args);

            } catch (Throwable e) {
                MediaLog.e(TAG, "invokeMethod error." + e.toString());
            }
        }
        return retObj;
    }

    /** 反射调用静态方法 */
    public static Object invokeStaticMethod(String className, String methodName, Object... args) {
        Object retObj = null;
        if (null != className) {
            try {

                // 得到类对象
                Class<?> ownerClass = Class.forName(className);
                retObj = invokeStaticMethod(ownerClass, methodName, args);
            } catch (Throwable e) {
                MediaLog.e(TAG, "invokeStaticMethod_string error." + e.toString());
            }
        }
        return retObj;
    }

    /** 反射调用静态方法 */
    public static Object invokeStaticMethod(Class<?> ownerClass, String methodName, Object... args) {
        Object retObj = null;
        if (null != ownerClass) {
            try {
                Class<?>[] argsClass = getClassFromObjects(args);
                Method method = ownerClass.getMethod(methodName, argsClass);
                // For a static method, invoke ignores the null receiver.
                retObj = method.invoke(null, args);
            } catch (Throwable e) {
                MediaLog.e(TAG, "invokeStaticMethod_class error." + e.toString());
            }
        }
        return retObj;
    }

    /** 根据对象数组获得class数组 */
    private static Class<?>[] getClassFromObjects(Object[] objs) {
        Class<?>[] argsClass = null;
        if (null != objs && objs.length > 0) {
            argsClass = new Class<?>[objs.length];
            for (int i = 0; i < objs.length; i++) {
                // A null element throws here, and the caller's catch logs it and returns null.
                argsClass[i] = objs[i].getClass();
            }
        }
        return argsClass;
    }

}
