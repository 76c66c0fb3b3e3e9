/*
 * Finds a class's public methods that carry the FilterHandler annotation with a given filter name,
 * and calls them reflectively. Lookups are cached per class. doFilter picks the method whose
 * parameter count equals the input list size and invokes it statically with the list items as
 * arguments. Both getMethod variants share one weakly keyed cache, so a class's entries can be
 * dropped once that class is no longer strongly reachable.
 */
package com.taobao.tao.flexbox.layoutmanager.filter;

import com.taobao.tao.flexbox.layoutmanager.log.TNodeLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 用来处理 filter 逻辑
 */

public class FilterHandlerManager {

    /**
     * Per class, maps a lookup key to its method; a null value records that no method matched.
     */
    private static WeakHashMap<Class, HashMap<String, Method>> methodCache = new WeakHashMap<>();

    public static Method getMethod(Class cls, String name) {
        HashMap<String, Method> methods = methodCache.get(cls);
        // containsKey lets a cached null, meaning a known miss, return without scanning again.
        if (methods != null && methods.containsKey(name)) {
            return methods.get(name);
        }
        for (Method method : cls.getMethods()) {
            FilterHandler handler = method.getAnnotation(FilterHandler.class);
            if (handler != null && handler.name().equals(name)) {
                if(methods == null) {
                    methods = new HashMap<>();
                    methodCache.put(cls, methods);
                }
                methods.put(name, method);
                return method;
            }
        }
        if(methods == null) {
            methods = new HashMap<>();
            methodCache.put(cls, methods);
        }
        methods.put(name, null);
        return null;
    }

    /**
     *  根据维护的filter name和filter 的参数个数query method
     */
    public static Method getMethod(Class cls, String name, int paramCount) {
        // The count is appended to the name, so name "fmt" with 2 parameters gives the key "fmt2".
        String key = name + paramCount;
        HashMap<String, Method> methods = methodCache.get(cls);
        if (methods != null) {
            Method method = methods.get(key);
            // Only a non-null hit returns here; a stored null leads to a fresh scan.
            if (method != null) {
                return method;
            }
        }
        for (Method method : cls.getMethods()) {
            FilterHandler handler = method.getAnnotation(FilterHandler.class);
            if (handler != null && handler.name().equals(name)) {
                if (method.getParameterTypes().length == paramCount) {
                    if(methods == null) {
                        methods = new HashMap<>();
                        methodCache.put(cls, methods);
                    }
                    methods.put(key, method);
                    return method;
                }
            }
        }
        if(methods == null) {
            methods = new HashMap<>();
            methodCache.put(cls, methods);
        }
        methods.put(key, null);
        return null;
    }

    public static Object doFilter(Class cls, String name, List input) {
        // A null list is treated as zero arguments.
        Method method = getMethod(cls, name, input == null ? 0 : input.size());
        if(method != null) {
            try {
                Object[] o = null;
                if (input != null && !input.isEmpty()) {
                    o = new Object[input.size()];
                    o = input.toArray(o);
                }
                // A null receiver requires a static handler; o stays null when there are no
                // arguments.
                return method.invoke(null, o);
            } catch (IllegalAccessException e) {
                TNodeLog.e("handleFilter: " + e.getMessage());
            } catch (InvocationTargetException e) {
                TNodeLog.e("handleFilter: " + e.getMessage());
            }
        }
        // The result is an empty string when no handler matches or a caught exception is logged.
        return "";
    }
}
