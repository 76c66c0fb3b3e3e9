/*
 * Resolves services by class from two public maps filled elsewhere: cached instances and
 * registered constructors. getInstance returns a cached object or builds one reflectively from the
 * registered constructor with the given arguments and caches it. createLogger builds a new logger
 * from the constructor registered under ILogger on every call.
 */
package app.split;

import com.alibaba.android.split.logger.ILogger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

public final class ServiceLocator {
    public static final HashMap<Class<?>, Object> instances = new HashMap<Class<?>, Object>();
    public static final HashMap<Class<?>, Constructor<?>> constructors = new HashMap<Class<?>, Constructor<?>>();

    /**
     * A reflective failure prints the trace and returns null without caching, so the next call
     * tries again. A class with neither an instance nor a constructor throws
     * IllegalStateException.
     */
    public static <T> T getInstance(Class<? extends T> clazz, Object... params) {
        if (instances.containsKey(clazz)) {
            return (T) instances.get(clazz);
        }

        if (constructors.containsKey(clazz)) {
            Constructor<?> constructor = constructors.get(clazz);
            // Allows constructors that are not public to be invoked.
            constructor.setAccessible(true);
            try {
                T result = (T) constructor.newInstance(params);
                instances.put(clazz, result);
                return result;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else {
            throw new IllegalStateException(clazz.getName() + "has no instance registed!");
        }

        return null;
    }

    /**
     * Unlike getInstance the result is never cached, so each call gives a separate logger; params
     * must match the registered constructor's parameter types.
     */
    public static Object createLogger(Object... params) {
        if (constructors.containsKey(ILogger.class)) {
            Constructor<?> constructor = constructors.get(ILogger.class);
            constructor.setAccessible(true);
            try {
                return constructor.newInstance(params);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else {
            throw new IllegalStateException(ILogger.class.getName() + "has no instance registed!");
        }

        return null;
    }
}
