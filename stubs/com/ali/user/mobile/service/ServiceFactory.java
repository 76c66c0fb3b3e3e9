// Stand-in for the account-login SDK (com.ali.user.mobile) class ServiceFactory: finds the login SDK's services by their type.
// A service the app registered is returned as it is; otherwise a concrete stand-in class is made once with its no-argument
// constructor, and an interface is answered by a proxy that logs each call and returns the empty default (null, false, 0),
// as there is no login server behind these services.
package com.ali.user.mobile.service;

import android.util.Log;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceFactory {
    private static final String TAG = "ServiceFactory";
    private static final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    public static <T> void registerService(Class<T> type, T service) {
        services.put(type, service);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> type) {
        if (type == null) {
            return null;
        }
        return (T) services.computeIfAbsent(type, ServiceFactory::create);
    }

    static Object create(Class<?> type) {
        if (type.isInterface()) {
            return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
                if (method.getDeclaringClass() == Object.class) {
                    switch (method.getName()) {
                        case "hashCode": return System.identityHashCode(proxy);
                        case "equals": return proxy == args[0];
                        default: return type.getName() + " stand-in";
                    }
                }
                Log.d(TAG, type.getSimpleName() + "." + method.getName() + ": no service here");
                Class<?> r = method.getReturnType();
                if (r == boolean.class) return false;
                if (r == int.class) return 0;
                if (r == long.class) return 0L;
                if (r == float.class) return 0f;
                if (r == double.class) return 0d;
                if (r == short.class) return (short) 0;
                if (r == byte.class) return (byte) 0;
                if (r == char.class) return (char) 0;
                return null;
            });
        }
        if (Modifier.isAbstract(type.getModifiers())) {
            throw new IllegalArgumentException("no service for " + type.getName());
        }
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no service for " + type.getName(), e);
        }
    }
}
