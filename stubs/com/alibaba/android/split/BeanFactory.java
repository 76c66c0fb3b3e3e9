// Stand-in for the outside class BeanFactory (com.alibaba.android.split, not served): the split-install (dynamic feature) SDK's factory of its services (monitor, logger).
// No service is registered here, so each interface asked for is answered by one that logs its calls to android.util.Log and answers defaults.
package com.alibaba.android.split;

import android.util.Log;

import java.lang.reflect.Proxy;
import java.util.Arrays;

public class BeanFactory {
    public BeanFactory() {
    }

    public static IMonitor getInstance(Class a0) {
        return (IMonitor) loggingProxy(IMonitor.class, "SplitMonitor");
    }

    /** The service of that interface, logging under the tag. */
    public static <T> T newInstance(Class<T> serviceType, String logTag) {
        return serviceType.cast(loggingProxy(serviceType, logTag));
    }

    private static Object loggingProxy(Class<?> type, String tag) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals": return proxy == args[0];
                    case "hashCode": return System.identityHashCode(proxy);
                    default: return tag + "@" + type.getSimpleName();
                }
            }
            Log.d(tag, method.getName() + (args == null ? "()" : Arrays.toString(args)));
            Class<?> r = method.getReturnType();
            if (r == boolean.class) return false;
            if (r == int.class || r == short.class || r == byte.class) return 0;
            if (r == long.class) return 0L;
            if (r == float.class) return 0f;
            if (r == double.class) return 0d;
            if (r == char.class) return '\0';
            return null;
        });
    }
}
