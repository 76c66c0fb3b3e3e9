// Stand-in for the message SDK's server-side services (profiles, relations, groups; outside code: the tree's facades
// for them hand every call to the native messagesdkwrapper managers, which are not here). An object of the facade
// interface asked for that answers each call as a service without its server does: a callback argument (any object
// with onError(String, String, Object)) hears "no connection"; listener registrations are accepted; getIdentifier and
// getType answer the account and channel; other calls answer nothing (null, false, 0).
// It is under src/main/java, not stubs/, next to the other parts of the in-process message service.
package com.taobao.message.datasdk.facade.memory;

import com.taobao.message.kit.util.MessageLog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public final class AbsentService implements InvocationHandler {

    private static final String TAG = "AbsentService";

    private final Class<?> service;
    private final String identifier;
    private final String type;

    private AbsentService(Class<?> service, String identifier, String type) {
        this.service = service;
        this.identifier = identifier;
        this.type = type;
    }

    public static <T> T of(Class<T> service, String identifier, String type) {
        return service.cast(Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                new AbsentService(service, identifier, type)));
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String name = method.getName();
        if (method.getDeclaringClass() == Object.class) {
            switch (name) {
                case "equals":
                    return proxy == args[0];
                case "hashCode":
                    return System.identityHashCode(proxy);
                default:
                    return service.getSimpleName() + "(no server: " + identifier + ", " + type + ")";
            }
        }
        if ("getIdentifier".equals(name) && method.getReturnType() == String.class) {
            return identifier;
        }
        if ("getType".equals(name) && method.getReturnType() == String.class) {
            return type;
        }
        boolean answered = false;
        if (args != null) {
            for (Object arg : args) {
                if (arg != null && answerNoConnection(arg)) {
                    answered = true;
                }
            }
        }
        if (!answered && !name.startsWith("add") && !name.startsWith("remove") && !name.startsWith("init")
                && !name.startsWith("unInit")) {
            MessageLog.w(TAG, service.getSimpleName() + "." + name + ": no server");
        }
        return defaultValue(method.getReturnType());
    }

    private static boolean answerNoConnection(Object callback) {
        try {
            Method onError = callback.getClass().getMethod("onError", String.class, String.class, Object.class);
            onError.setAccessible(true);
            onError.invoke(callback, MemoryMessageServiceFacade.NO_CONNECTION_CODE, MemoryMessageServiceFacade.NO_CONNECTION, null);
            return true;
        } catch (NoSuchMethodException e) {
            return false;
        } catch (ReflectiveOperationException e) {
            MessageLog.e(TAG, "callback failed: " + e);
            return true;
        }
    }

    private static Object defaultValue(Class<?> type) {
        if (!type.isPrimitive() || type == void.class) {
            return null;
        }
        if (type == boolean.class) {
            return false;
        }
        if (type == char.class) {
            return '\0';
        }
        if (type == long.class) {
            return 0L;
        }
        if (type == float.class) {
            return 0f;
        }
        if (type == double.class) {
            return 0d;
        }
        if (type == byte.class) {
            return (byte) 0;
        }
        if (type == short.class) {
            return (short) 0;
        }
        return 0;
    }
}
