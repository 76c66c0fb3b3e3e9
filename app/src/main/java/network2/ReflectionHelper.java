/*
 * Finds methods through Class.getMethods, itself obtained by reflection, behind a flag set once at
 * class load. The static block fetches both getMethods and getConstructors from Class. The flag is
 * true only if both lookups succeed; while it is false, both lookup helpers throw
 * NoSuchMethodException.
 */
package network2;

import anet.channel.util.ALog;

import java.lang.reflect.Method;
import java.util.Arrays;

public final class ReflectionHelper {
    public static final Method getConstructorsMethod;
    public static final Method getMethodsMethod;
    public static volatile boolean reflectFixEnabled;

    static {
        Method methodsLookup;
        Method constructorsLookup = null;
        try {
            // Any Throwable, not only NoSuchMethodException, leaves the lookup null and so turns
            // the flag off.
            methodsLookup = Class.class.getDeclaredMethod("getMethods");
        } catch (Throwable e) {
            methodsLookup = null;
        }
        getMethodsMethod = methodsLookup;
        try {
            constructorsLookup = Class.class.getDeclaredMethod("getConstructors");
        } catch (Throwable e) {
        }
        getConstructorsMethod = constructorsLookup;
        boolean enabled = false;
        if (getMethodsMethod != null && getConstructorsMethod != null) {
            enabled = true;
        }
        reflectFixEnabled = enabled;
    }

    /**
     * When enabled, logs the method name at error level and delegates to clazz.getDeclaredMethod,
     * which may throw on its own.
     */
    public static Method getDeclaredMethodSafe(Class clazz, String name, Class... parameterTypes) throws Exception {
        if (reflectFixEnabled) {
            ALog.e("ReflectUtils", "getDeclaredMethod, isFixOkhttpOpen true, name=".concat(name), null);
            return clazz.getDeclaredMethod(name, parameterTypes);
        }
        throw new NoSuchMethodException();
    }

    public static Method findPublicMethod(Class clazz, String name, Class... parameterTypes) throws Exception {
        if (reflectFixEnabled) {
            // Scans the public methods, inherited ones included. It returns the first whose name
            // matches and whose parameter types equal the given ones in number and order; passing
            // no types matches only a zero-parameter method.
            Method[] methodArr = (Method[]) getMethodsMethod.invoke(clazz, new Object[0]);
            for (Method method : methodArr) {
                if (method.getName().equals(name) && Arrays.deepEquals(method.getParameterTypes(), parameterTypes)) {
                    return method;
                }
            }
        }
        throw new NoSuchMethodException();
    }
}
