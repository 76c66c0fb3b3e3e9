// Stand-in for the process-interaction (IPC) SDK class PRProxy: the implementation of an SDK
// service interface. In this one process: the class loader factory gives the app's loader, the
// monitor logs, and any other interface gets an object whose methods do nothing and return
// empty values (null, 0, false).
package com.taobao.process.interaction.common;

import android.util.Log;

import com.taobao.process.interaction.api.MonitorService;
import com.taobao.process.interaction.classloader.RVClassLoaderFactory;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PRProxy {

    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    static {
        SERVICES.put(RVClassLoaderFactory.class, new RVClassLoaderFactory() {
            @Override
            public ClassLoader getClassLoader(String pluginId) {
                return PRProxy.class.getClassLoader();
            }
        });
        SERVICES.put(MonitorService.class, new MonitorService() {
            @Override
            public void monitorLifecycleErrorCount() {
                Log.w("PRProxy", "process lifecycle error");
            }
        });
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Class<T> clazz) {
        Object service = SERVICES.get(clazz);
        if (service == null && clazz.isInterface()) {
            service = Proxy.newProxyInstance(clazz.getClassLoader(), new Class<?>[]{clazz}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {
                    if (method.getDeclaringClass() == Object.class) {
                        switch (method.getName()) {
                            case "equals":
                                return proxy == args[0];
                            case "hashCode":
                                return System.identityHashCode(proxy);
                            default:
                                return "PRProxy(" + clazz.getName() + ")";
                        }
                    }
                    Class<?> type = method.getReturnType();
                    if (type == boolean.class) {
                        return false;
                    }
                    if (type == char.class) {
                        return (char) 0;
                    }
                    if (type.isPrimitive() && type != void.class) {
                        return type == long.class ? (Object) 0L : type == double.class ? (Object) 0D
                                : type == float.class ? (Object) 0F : type == short.class ? (Object) (short) 0
                                : type == byte.class ? (Object) (byte) 0 : (Object) 0;
                    }
                    return null;
                }
            });
            Object previous = ((ConcurrentHashMap<Class<?>, Object>) SERVICES).putIfAbsent(clazz, service);
            if (previous != null) {
                service = previous;
            }
        }
        return (T) service;
    }
}
