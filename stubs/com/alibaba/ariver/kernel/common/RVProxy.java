// Stand-in for the mini-app container SDK (ariver) class com.alibaba.ariver.kernel.common.RVProxy: hands back the
// implementation that the app registers for a type (directly or through a LazyGetter). A type nobody registered gets its
// @DefaultImpl class when the app has one, else (for an interface) an object that answers defaults (null, false, 0).
package com.alibaba.ariver.kernel.common;

import android.util.Log;

import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RVProxy {
    private static final String TAG = "RVProxy";
    private static final Map<Class<?>, Object> IMPLS = new ConcurrentHashMap<>();
    private static final Map<Class<?>, LazyGetter<?>> LAZY = new ConcurrentHashMap<>();
    private static volatile Printer sPrinter;

    public interface Printer {
        void print(String msg);
    }

    public interface LazyGetter<T> {
        T get();
    }

    public static <T> void set(Class<T> type, T impl) {
        if (type == null) return;
        LAZY.remove(type);
        if (impl == null) IMPLS.remove(type); else IMPLS.put(type, impl);
    }

    public static <T> void setLazy(Class<T> type, LazyGetter<? extends T> getter) {
        if (type == null || getter == null) return;
        IMPLS.remove(type);
        LAZY.put(type, getter);
    }

    /** The registered implementation only, without a default. */
    @SuppressWarnings("unchecked")
    public static <T> T peek(Class<T> type) {
        Object o = IMPLS.get(type);
        if (o == null) {
            LazyGetter<?> g = LAZY.remove(type);
            if (g != null) {
                o = g.get();
                if (o != null) IMPLS.put(type, o);
            }
        }
        return (T) o;
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Class<T> type) {
        if (type == null) return null;
        T o = peek(type);
        if (o != null) return o;
        Object made = null;
        DefaultImpl d = type.getAnnotation(DefaultImpl.class);
        if (d != null && d.value().length() > 0) {
            try {
                made = Class.forName(d.value()).getDeclaredConstructor().newInstance();
            } catch (Throwable e) {
                Log.w(TAG, "default implementation of " + type.getName() + " not available: " + e);
            }
        }
        if (made == null && type.isInterface()) {
            made = java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, DEFAULTS);
        }
        if (made != null) {
            Object prev = ((Map<Class<?>, Object>) (Map<?, ?>) IMPLS).putIfAbsent(type, made);
            return (T) (prev != null ? prev : made);
        }
        print("no implementation registered for " + type.getName());
        return null;
    }

    public static Printer getPrinter() {
        return sPrinter;
    }

    public static void setPrinter(Printer printer) {
        sPrinter = printer;
    }

    static void print(String msg) {
        Printer p = sPrinter;
        if (p != null) p.print(msg); else Log.d(TAG, msg);
    }

    /** Answers what a method of an interface that nobody implements answers: nothing. */
    public static final InvocationHandler DEFAULTS = new InvocationHandler() {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals": return proxy == args[0];
                    case "hashCode": return System.identityHashCode(proxy);
                    default: return "default " + proxy.getClass().getInterfaces()[0].getName();
                }
            }
            if (method.isDefault()) {
                try {
                    return java.lang.invoke.MethodHandles.privateLookupIn(method.getDeclaringClass(), java.lang.invoke.MethodHandles.lookup())
                            .unreflectSpecial(method, method.getDeclaringClass()).bindTo(proxy).invokeWithArguments(args == null ? new Object[0] : args);
                } catch (Throwable e) {
                    return defaultValue(method.getReturnType());
                }
            }
            return defaultValue(method.getReturnType());
        }
    };

    public static Object defaultValue(Class<?> t) {
        if (!t.isPrimitive() || t == void.class) return null;
        if (t == boolean.class) return false;
        if (t == char.class) return (char) 0;
        if (t == long.class) return 0L;
        if (t == float.class) return 0f;
        if (t == double.class) return 0d;
        if (t == byte.class) return (byte) 0;
        if (t == short.class) return (short) 0;
        return 0;
    }
}
