/*
 * Reflection helpers that look up a class, then wrap one of its fields, methods or constructors so
 * non-public members can be read, written or called. Each wrapper is bound to a target instance
 * with on(...) before get, inject or invoke. With no binding the target is null, which suits
 * static members. Lookup failures are mostly logged and turned into null results or empty handles
 * rather than thrown.
 */
package com.alibaba.wireless.frigate.hook;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * HookClass主要记录了需要hook的类、类字段、方法的信息
 * 
 */
public class HookClass {

    private static final String TAG = HookClass.class.getSimpleName();
    private Class<?> mClass;

    /**
     * An unknown class name leaves mClass null; method and constructor handles built from it then
     * report exists() as false.
     */
    public HookClass(String clazz) {
        try {
            this.mClass = Class.forName(clazz);
        } catch (ClassNotFoundException e) {
        }
    }

    public HookClass(Class<?> clazz) {
        this.mClass = clazz;
    }

    public Class<?> getTargetCalss() {
        return mClass;
    }

    /**
     * The field itself is resolved again on each get or inject, so a wrong name only shows up when
     * the handle is used.
     */
    public HookField field(String name) {
        HookField field = null;
        try {
            field = new HookField(mClass, name);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "", e);
        }
        return field;
    }

    public HookMethod method(String name, Class<?> args[]) {
        HookMethod method = null;

        try {
            method = new HookMethod(mClass, name, args);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "", e);
        }

        return method;
    }

    public HookConstructor constructor(Class<?> args[]) {
        return new HookConstructor(mClass, args);
    }

    public static class HookField {

        private Field mField;
        private Class<?> clazz;
        private String fieldName;
        /**
         * Bound by on(). Handles are often shared statics, so a new binding replaces the earlier
         * one for every user of the handle.
         */
        private Object mObject;

        HookField(Class<?> targetClass, String name) {
            clazz = targetClass;
            fieldName = name;
            mObject = null;
        }

        public Object get() {
            Object result = null;
            try {
                // A dotted name is a path. For example, "mBase.mPackageInfo.mClassLoader" splits
                // into three names, and each one is read from the value the previous one returned.
                String searchFields[] = fieldName.split("\\.");
                if (searchFields.length == 1) {
                    mField = clazz.getDeclaredField(fieldName);
                    mField.setAccessible(true);
                    result = mField.get(mObject);
                } else {
                    Object fieldInstance = mObject;
                    Class classProperty = clazz;
                    for (int i = 0; i < searchFields.length; i++) {
                        String searchField = searchFields[i];

                        // getDeclaredField searches only the exact class given. After the first
                        // step that class is the runtime class of the previous value, so a field
                        // declared in a superclass of it raises NoSuchFieldException.
                        Field field = classProperty.getDeclaredField(searchField);
                        field.setAccessible(true);
                        fieldInstance = field.get(fieldInstance);
                        // A null partway along the path ends the walk, and null is returned.
                        if (fieldInstance != null) {
                            classProperty = fieldInstance.getClass();
                        } else {
                            break;
                        }
                    }
                    result = fieldInstance;
                }
            } catch (IllegalAccessException e) {
                Log.e(TAG, "", e);
            } catch (SecurityException e) {
                Log.e(TAG, "", e);
            } catch (NoSuchFieldException e) {
                Log.e(TAG, "", e);
            }
            return result;
        }

        /**
         * Writes newValue into the last field of the path, on the object that holds that field;
         * any lookup or access failure is logged and nothing is written.
         */
        public void inject(Object newValue) {
            try {
                String searchFields[] = fieldName.split("\\.");

                if (searchFields.length == 1) {
                    mField = clazz.getDeclaredField(fieldName);
                    mField.setAccessible(true);
                    mField.set(mObject, newValue);
                } else {
                    Object resultObject = null;

                    Field prevField = null;
                    Object fieldInstance = mObject;
                    Class classProperty = clazz;
                    for (int i = 0; i < searchFields.length; i++) {
                        String searchField = searchFields[i];

                        prevField = classProperty.getDeclaredField(searchField);
                        prevField.setAccessible(true);
                        // Every field on the path, including the last, must be non-null at the
                        // time; otherwise the method returns without writing.
                        Object fieldObject = prevField.get(fieldInstance);
                        if (fieldObject != null) {
                            classProperty = fieldObject.getClass();
                        } else {
                            return;
                        }

                        // The holder advances only for the non-final segments. With three segments
                        // it ends at the value of the second field, and prevField is then the
                        // third field, which gets set.
                        if (i < searchFields.length - 1) {
                            fieldInstance = prevField.get(fieldInstance);
                        }
                    }
                    resultObject = fieldInstance;
                    prevField.set(resultObject, newValue);
                }
            } catch (IllegalAccessException e) {
                Log.e(TAG, "", e);
            } catch (SecurityException e) {
                Log.e(TAG, "", e);
            } catch (NoSuchFieldException e) {
                Log.e(TAG, "", e);
            }
        }

        /**
         * Returns this so calls can be chained, as in field.on(obj).get().
         */
        public HookField on(Object object) {
            mObject = object;
            return this;
        }
    }

    public static class HookMethod {

        private Method mMethod;

        private Object mObject;

        /**
         * A null class or a missing method gives an empty handle. A null args array means the
         * method takes no parameters.
         */
        HookMethod(Class<?> clazz, String name, Class<?> args[]) {
            if (clazz == null) {
                mMethod = null;
                return;
            }

            try {
                mMethod = clazz.getDeclaredMethod(name, args);
                mMethod.setAccessible(true);
            } catch (NoSuchMethodException e) {
                mMethod = null;
            }
        }

        public Method getMethod() {
            return mMethod;
        }

        public boolean exists() {
            return mMethod != null;
        }

        public HookMethod on(Object object) {
            mObject = object;
            return this;
        }

        /**
         * Callers should check exists() first, because with mMethod null this call throws
         * NullPointerException. An exception thrown by the target method is logged, and null is
         * returned.
         */
        public Object invoke(Object... args) throws IllegalArgumentException {
            Object result = null;
            try {
                result = mMethod.invoke(mObject, args);
            } catch (IllegalAccessException e) {
                Log.e(TAG, "", e);
            } catch (InvocationTargetException e) {
                Log.e(TAG, "", e);
            }

            return result;
        }
    }

    public static class HookConstructor {
        protected Constructor<?> mConstructor;

        /**
         * A missing constructor leaves mConstructor null, so exists() reports false.
         */
        HookConstructor(Class<?> clazz, Class<?>[] args) {
            if (clazz != null) {
                try {
                    mConstructor = clazz.getDeclaredConstructor(args);
                } catch (NoSuchMethodException e) {
                    return;
                }
            }
        }

        public boolean exists() {
            return mConstructor != null;
        }

        public Object getInstance(Object... args) throws IllegalArgumentException {
            Object obj = null;
            // Runs outside the try block, so on an empty handle the NullPointerException reaches
            // the caller. Failures inside newInstance are logged, and null is returned.
            mConstructor.setAccessible(true);
            try {
                obj = mConstructor.newInstance(args);
            } catch (Exception e) {
                Log.e(TAG, "", e);
            }
            return obj;
        }
    }
}
