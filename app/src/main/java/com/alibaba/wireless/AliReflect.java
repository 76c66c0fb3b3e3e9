/*
 * Wraps Java reflection to find, read, write and call declared members, including private ones,
 * and to replay Activity lifecycle dispatch on an Application. Each public method first reads the
 * shared static hook and, when InstrumentAPI.support accepts it with that method's own string key,
 * forwards its arguments packed into an Object array to surgeon$dispatch and returns that result.
 * Otherwise it runs the reflection itself, calls setAccessible(true) first, prints any caught
 * reflection exception and reports failure by returning null or false instead of throwing.
 */
package com.alibaba.wireless;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AliReflect {
    /**
     * Read once per call into a local, so the support check and the dispatch in one call use the
     * same instance even if the field changes in between.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     *
     * @param cls 类对象
     * @param methodName 方法名字
     * @param parameterTypes 方法参数类型
     * @return 方法
     */
    public static Method getMethod(Class<?> cls, String methodName, Class... parameterTypes) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            // The dispatched result is cast to Method, so the hook must return a Method or null
            // for key "1".
            return (Method) surgeon.surgeon$dispatch("1", new Object[]{cls, methodName, parameterTypes});
        }
        try {
            // Only methods declared on cls itself are found, not inherited ones, and parameter
            // types must match exactly: for bar(int) pass int.class, since Integer.class gives
            // NoSuchMethodException and a null result.
            Method m = cls.getDeclaredMethod(methodName, parameterTypes);
            m.setAccessible(true);
            return m;
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     *
     * @param m 方法
     * @param obj 方法归属对象
     * @param values 方法参数（可null）
     * @return
     */
    public static Object invokeMethod(Method m, Object obj, Object... values) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return surgeon.surgeon$dispatch("2", new Object[]{m, obj, values});
        }
        try {
            m.setAccessible(true);
            // Wrapper arguments are unboxed for primitive parameters, and obj is ignored for
            // static methods. A null result can mean a null or void return or a failed call, and
            // callers cannot tell these apart.
            return m.invoke(obj, values);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            // Holds the exception thrown by the invoked method itself, which is printed here
            // rather than rethrown.
            e.printStackTrace();
        }
        return null;
    }

    /**
     *
     * @param cla 对象class
     * @param obj 对象
     * @param fieldname 成员变量名字
     * @return
     */
    public static Object fieldGet(Class<?> cla, Object obj, String fieldname) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return surgeon.surgeon$dispatch("3", new Object[]{cla, obj, fieldname});
        }
        try {
            // As in getMethod, an inherited field is not found here, so the declaring superclass
            // must be passed as cla.
            Field f = cla.getDeclaredField(fieldname);
            f.setAccessible(true);
            // Primitive values come back boxed, so an int field yields an Integer.
            return f.get(obj);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     *
     * @param f 某对象的成员变量
     * @param obj 某对象
     * @return
     */
    public static Object fieldGet(Field f, Object obj) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return surgeon.surgeon$dispatch("4", new Object[]{f, obj});
        }
        try {
            // The accessibility change stays on the caller's Field object after this returns.
            f.setAccessible(true);
            return f.get(obj);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 为某对象的成员变量赋值
     * @param f 某对象的成员变量
     * @param obj 某对象
     * @param value 要赋的值（基本类型用其包装类对象）
     */
    public static boolean fieldSet(Field f, Object obj, Object value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{f, obj, value});
        }
        try {
            f.setAccessible(true);
            // The value must fit the field type after unboxing and widening: an Integer can be
            // stored in a long field, but a Long in an int field fails and returns false.
            f.set(obj, value);
            return true;
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     *
     * @param cla 某对象的class
     * @param obj 某对象
     * @param fieldname 某对象里面的成员变量名字
     * @param value 要赋的值（基本类型用其包装类对象）
     */
    public static boolean fieldSet(Class<?> cla, Object obj, String fieldname, Object value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Boolean) surgeon.surgeon$dispatch("6", new Object[]{cla, obj, fieldname, value});
        }
        try {
            // Same lookup as getField followed by the same write as fieldSet, and true only when
            // the write succeeded.
            Field f = cla.getDeclaredField(fieldname);
            f.setAccessible(true);
            f.set(obj, value);
            return true;
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     *
     * @param cla 某对象的class成员变量
     * @param fieldname 某对象的某个成员变量名字
     */
    public static Field getField(Class<?> cla, String fieldname) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Field) surgeon.surgeon$dispatch("7", new Object[]{cla, fieldname});
        }
        try {
            Field f = cla.getDeclaredField(fieldname);
            // The returned Field is already accessible and can be passed straight to fieldGet or
            // fieldSet.
            f.setAccessible(true);
            return f;
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void invokeLostActivityLifeCycles(Application application, Activity activity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{application, activity});
            return;
        }
        // Created is dispatched before started, with a null saved-state Bundle, so the
        // application's registered lifecycle callbacks see the events in their normal order.
        invokeActivityLifeCycles(application, "dispatchActivityCreated",
                new Class<?>[]{Activity.class, Bundle.class},
                new Object[]{activity, null});
        invokeActivityLifeCycles(application, "dispatchActivityStarted",
                new Class<?>[]{Activity.class},
                new Object[]{activity});
    }

    /**
     * 调用Application的Activity声明周期
     * @param application
     * @param methodName
     * @param parameterTypes
     * @param args
     */
    public static void invokeActivityLifeCycles(Application application, String methodName, Class<?>[] parameterTypes, Object[] args) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{application, methodName, parameterTypes, args});
            return;
        }
        try {
            // The lookup uses Application.class, not application.getClass(), so the method must be
            // declared by Application itself.
            Method method = Application.class.getDeclaredMethod(methodName, parameterTypes);
            if (method != null) {
                method.setAccessible(true);
                method.invoke(application, args);
            }
        } catch (NoSuchMethodException e) {
            // A missing method or a failure inside it is only printed, and the caller is never
            // told that the dispatch did not happen.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }
}
