/*
 * Maps script-facing names to reflective invokers on a component class, and creates instances of
 * that class. On the first query, retrievalMethod scans the class's public methods once. It sorts
 * each method into one of four name-keyed maps by its first recognised annotation, and every query
 * method below runs that scan if it has not happened yet. Callers then list the exposed names as
 * JSON arrays or look up an invoker by name. Instance creation goes through a ComponentCreator,
 * which by default calls a (Context, int) constructor reflectively.
 */
package com.taobao.android.weex_framework.platform;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SimpleComponentHolder {
    private static final String      TAG                = "SimpleComponentHolder";
    /**
     * Default creator: builds components through the public constructor that takes a Context and
     * an int instance id, looking it up on first use and caching it for later calls.
     */
    public static class DefaultComponentCreator implements ComponentCreator{
        private Class<?> mClazz;
        private Constructor<?> mConstructor;
        public DefaultComponentCreator(Class<?> mClazz) {
            this.mClazz = mClazz;
        }
        private void loadConstructor() {
            Class<?> cls = mClazz;
            try {
                mConstructor = cls.getConstructor(new Class[] {Context.class, int.class });
            } catch (NoSuchMethodException e) {
                // A component class without a public (Context, int) constructor cannot be built
                // this way, so the lookup throws instead of leaving the constructor null.
                throw new RuntimeException("Can't find constructor of component");
            }
        }
        @Override
        public Object create(Context context, int mInstanceId) {
            if (mConstructor == null) {
                loadConstructor();
            }
            // Reflective failures, including an exception thrown by the constructor itself, are
            // only logged, so the caller gets null and must handle it.
            try {
                return mConstructor.newInstance(new Object[] {context, mInstanceId});
            } catch (IllegalAccessException e) {
                Log.e(TAG, "create", e);
            } catch (InstantiationException e) {
                Log.e(TAG, "create", e);
            } catch (InvocationTargetException e) {
                Log.e(TAG, "create", e);
            }
            return null;
        }
    }
    private final Class<?>                          mClazz;
    private ComponentCreator mCreator;
    /**
     * Each map is keyed by the exposed name: properties (WXComponentProp), methods (JSMethod),
     * setters (JSSetter) and getters (JSGetter). Only retrievalMethod fills them.
     */
    private Map<String, MethodInvoker>       mPropertyInvokers;
    private Map<String, MethodInvoker>       mMethodInvokers;
    private Map<String, MethodInvoker>       mSetterInvokers;
    private Map<String, MethodInvoker>       mGetterInvokers;

    /**
     * Set after the first scan even when that scan ended in an exception, so the scan is never
     * retried.
     */
    private boolean mHasLoaded                                       = false;

    public SimpleComponentHolder(Class<?> clazz) {
        this(clazz, new DefaultComponentCreator(clazz));
    }

    public SimpleComponentHolder(Class<?> clazz, ComponentCreator creator) {
        mClazz = clazz;
        mCreator = creator;
        mPropertyInvokers = new HashMap<>();
        mMethodInvokers = new HashMap<>();
        mSetterInvokers = new HashMap<>();
        mGetterInvokers = new HashMap<>();
    }

    /**
     * getMethods covers public methods, inherited ones included, in no fixed order, so when two
     * methods map to the same name the later put overwrites the earlier entry.
     */
    private void retrievalMethod() {
        if (mHasLoaded) {
            return;
        }
        try {
            Class<?> cls = mClazz;
            Method[] classMethods = cls.getMethods();
            for (Method method : classMethods) {
                // Per-method guard: an error while reading one method's annotations skips just
                // that method, and the scan moves on to the next.
                try {
                    for (Annotation annotation : method.getDeclaredAnnotations()) {
                        if (annotation != null) {
                            if (annotation instanceof JSMethod) {
                                JSMethod tempJSMethod = (JSMethod) annotation;
                                String methodName = tempJSMethod.alias();
                                // An alias of "_" exposes the Java method name instead, e.g. a
                                // method foo whose alias is "_" is registered as foo.
                                if ("_".equals(methodName)) {
                                    methodName = method.getName();
                                }
                                // Script methods keep their own uiThread setting, while the
                                // property, setter and getter entries below are registered with
                                // true.
                                mMethodInvokers.put(methodName, new MethodInvoker(method, tempJSMethod.uiThread()));
                                // Only the first recognised annotation on a method counts, so each
                                // method lands in at most one map.
                                break;
                            } else if (annotation instanceof WXComponentProp) {
                                WXComponentProp tempJSProperty = (WXComponentProp) annotation;
                                String methodName = tempJSProperty.name();
                                mPropertyInvokers.put(methodName, new MethodInvoker(method, true));
                                break;
                            } else if (annotation instanceof JSSetter) {
                                JSSetter jsSetter = (JSSetter) annotation;
                                String methodName = jsSetter.name();
                                mSetterInvokers.put(methodName, new MethodInvoker(method, true));
                                break;
                            } else if (annotation instanceof JSGetter) {
                                JSGetter jsGetter = (JSGetter) annotation;
                                String methodName = jsGetter.name();
                                mGetterInvokers.put(methodName, new MethodInvoker(method, true));
                                break;
                            }
                        }
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                } catch (IncompatibleClassChangeError e) {
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "retrievalMethod", e);
        }
        mHasLoaded = true;
    }

    /**
     * Serialises the names as a JSON array string such as ["focus","blur"]; any failure yields
     * "[]".
     */
    private String setToJsonString(Set<String> src) {
        try {
            JSONArray json = new JSONArray();
            json.addAll(src);
            return json.toJSONString();
        } catch (Exception e) {
            return "[]";
        }
    }

    /**
     * Serialised so that only one creation call reaches the creator at a time.
     */
    public synchronized Object createInstance(Context context, int inInstanceId) {
        return mCreator.create(context, inInstanceId);
    }

    public String getDOMMethods() {
        if (!mHasLoaded) {
            retrievalMethod();
        }
        return setToJsonString(mMethodInvokers.keySet());
    }

    public String getGetterMethods() {
        if (!mHasLoaded) {
            retrievalMethod();
        }
        return setToJsonString(mGetterInvokers.keySet());
    }

    /**
     * Lookup order: a JSMethod with this name wins; otherwise a non-empty args array picks the
     * setter and an empty one picks the getter. E.g. name value with one argument and no JSMethod
     * returns the setter for value, or null if none exists.
     */
    public MethodInvoker getMethodInvoker(String name, org.json.JSONArray args) {
        if (!mHasLoaded) {
            retrievalMethod();
        }
        if (mMethodInvokers.containsKey(name)) {
            return mMethodInvokers.get(name);
        } else if (args.length() > 0) {
            return mSetterInvokers.get(name);
        } else {
            return mGetterInvokers.get(name);
        }
    }

    /**
     * Same resolution as getMethodInvoker, but the caller states directly whether arguments are
     * present.
     */
    public MethodInvoker getMethodInvokerNG(String name, boolean hasParams) {
        if (!mHasLoaded) {
            retrievalMethod();
        }
        if (mMethodInvokers.containsKey(name)) {
            return mMethodInvokers.get(name);
        } else if (hasParams) {
            return mSetterInvokers.get(name);
        } else {
            return mGetterInvokers.get(name);
        }
    }

    public MethodInvoker getPropertyInvoker(String propertyName) {
        if (!mHasLoaded) {
            retrievalMethod();
        }
        return mPropertyInvokers.get(propertyName);
    }

    public String getSetterMethods() {
        if (!mHasLoaded) {
            retrievalMethod();
        }
        return setToJsonString(mSetterInvokers.keySet());
    }

    public boolean isMethodInvokersEmpty() {
        if (!mHasLoaded) {
            retrievalMethod();
        }
        return mMethodInvokers.isEmpty();
    }

    public boolean isPropertyInvokersEmpty() {
        if (!mHasLoaded) {
            retrievalMethod();
        }
        return mPropertyInvokers.isEmpty();
    }
}
