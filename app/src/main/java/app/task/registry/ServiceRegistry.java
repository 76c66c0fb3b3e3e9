/*
 * Resolves services by name from two static maps: instances holds shared objects and classes holds
 * implementation types, both keyed by interface or class name. Registering by object or class
 * derives the keys from the type's interfaces, while the string overloads take an explicit key.
 * Lookup prefers a registered instance and otherwise builds a new object through the registered
 * class's public no-argument constructor.
 */
package app.task.registry;

import android.util.Log;

import java.util.HashMap;

public final class ServiceRegistry {
    public static final HashMap instances = new HashMap();
    public static final HashMap classes = new HashMap();

    public static final <T> T getInstance(Class<T> cls) {
        // The key is cls.getName(), so this finds only entries stored under that exact name.
        return getInstance(cls.getName(), cls);
    }

    // Registers each class under its interfaces, or under its superclass when it has none.
    public static void registerClass(Class... classArr) {
        // A later registration under the same interface name replaces the earlier one.
        for (Class cls : classArr) {
            Class[] interfaces = cls.getInterfaces();
            HashMap classMap = classes;
            if (interfaces == null || interfaces.length <= 0) {
                classMap.put(cls.getSuperclass().getName(), cls);
            } else {
                for (Class iface : interfaces) {
                    classMap.put(iface.getName(), cls);
                }
            }
        }
    }

    public static void registerInstance(Object obj) {
        Class<?> cls = obj.getClass();
        Class[] interfaces = cls.getInterfaces();
        HashMap instanceMap = instances;
        HashMap classMap = classes;
        // An object whose class implements no interfaces is keyed by its superclass name; for
        // example, a subclass of AppLifecycleCallback lands under
        // app.task.registry.AppLifecycleCallback.
        if (interfaces == null || interfaces.length <= 0) {
            classMap.put(cls.getSuperclass().getName(), cls);
            instanceMap.put(cls.getSuperclass().getName(), obj);
            return;
        }
        for (Class iface : interfaces) {
            classMap.put(iface.getName(), cls);
            instanceMap.put(iface.getName(), obj);
        }
    }

    // Returns a registered instance, or a new instance of the registered class.
    public static final <T> T getInstance(String str, Class<T> cls) {
        HashMap instanceMap = instances;
        Object obj = instanceMap.get(str);
        if (obj != null) {
            return (T) obj;
        }
        Class registeredClass = (Class) classes.get(str);
        if (registeredClass == null) {
            return null;
        }
        try {
            // Each lookup without a stored instance creates a new object, which is not saved into
            // instances. A missing or throwing public no-argument constructor is logged and gives
            // null.
            return (T) registeredClass.getConstructor(new Class[0]).newInstance(new Object[0]);
        } catch (Exception e) {
            Log.e("bf", "get Instance exception ", e);
            return null;
        }
    }

    public static void registerClass(String str, Class cls) {
        classes.put(str, cls);
    }

    public static void registerInstance(String str, Object obj) {
        instances.put(str, obj);
    }
}
