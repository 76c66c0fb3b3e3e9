/*
 * Wraps Java reflection so methods can be found or called and fields read or written by name,
 * handing most of the work to MethodInvoker and FieldAccessor objects that are built fresh on
 * every call. invokeMethod first asks resolveParamTypes for a declared signature that the argument
 * values fit, and otherwise derives the types from the arguments' runtime classes. findMethod,
 * invokeMethod and setIdleHandlers catch failures and turn them into a null or false result. The
 * get and set overloads let every exception reach the caller.
 */
package reflection;

import android.os.Build;
import android.os.MessageQueue;
import android.util.Log;

import com.alibaba.android.dingtalk.landanor.base.log.ACLog;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public final class ReflectUtils {

    /**
     * Returns null both when the target method returns null and when one of the four caught
     * exceptions occurs, so callers can't tell those two cases apart.
     */
    public static Object invokeMethod(final Class<?> targetClass, String methodName, Object... params) {
        Class[] types = resolveParamTypes(targetClass, methodName, params);
        // In this fallback no declared method fits, so each argument's runtime class is used and a
        // null argument becomes Object.class. For ("a", null) the types are {String, Object}, and
        // a boxed argument such as 5 yields Integer.class, not int.class.
        if (types == null) {
            types = new Class[params.length];
            int i = 0;
            for (Object obj : params) {
                types[i++] = obj == null ? Object.class : obj.getClass();
            }
        }
        MethodInvoker invoker = new MethodInvoker(targetClass, methodName, types);
        synchronized (invoker) {
            Object ret = null;
            try {
                ret = invoker.invoke(params);
            } catch (NoSuchFieldException e) {
                ACLog.b("invokeWithoutThrow, exception occur :" + e);
            } catch (IllegalAccessException e) {
                ACLog.b("invokeWithoutThrow, exception occur :" + e);
            } catch (IllegalArgumentException e) {
                ACLog.b("invokeWithoutThrow, exception occur :" + e);
            } catch (InvocationTargetException e) {
                ACLog.b("invokeWithoutThrow, exception occur :" + e);
            }
            return ret;
        }
    }

    /**
     * Looks only at methods declared by targetClass itself, not inherited ones. It returns the
     * parameter types of the first method whose name and argument count match and whose every
     * argument fits, or null if none does. The order of getDeclaredMethods is unspecified, so when
     * several overloads fit, which one wins is not fixed.
     */
    private static Class[] resolveParamTypes(Class<?> targetClass, String methodName, Object[] params) {
        for (Method m : targetClass.getDeclaredMethods()) {
            Class<?>[] pts = m.getParameterTypes();
            if (!m.getName().equals(methodName) || pts.length != params.length) {
                continue;
            }
            boolean match = true;
            for (int j = 0; j < pts.length && match; j++) {
                // A null argument fits any reference type but never a primitive one.
                if (params[j] == null) {
                    match = !pts[j].isPrimitive();
                } else {
                    // Maps a primitive type to its wrapper by reading element 0 of a one-element
                    // array. int.class gives an int[] whose element boxes to Integer, so an
                    // argument 5 fits int but fails long, because Long.isInstance of an Integer is
                    // false.
                    Class<?> pt = pts[j].isPrimitive()
                            ? Array.get(Array.newInstance(pts[j], 1), 0).getClass() : pts[j];
                    match = pt.isInstance(params[j]);
                }
            }
            if (match) {
                return pts;
            }
        }
        return null;
    }

    /**
     * 通过反射获取方法
     * Android P 及以上通过反射调用 Class.getDeclaredMethod 获取，否则直接获取
     * 失败时打印日志并返回 null
     */
    public static Method findMethod(Class<?> clazz, String methodName, Class<?>... paramTypes) {
        Method method;
        // From API 28, the lookup goes through a reflective call to Class.getDeclaredMethod with
        // clazz as the receiver, instead of a direct call.
        final boolean isHardware = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
        Exception exception;
        if (isHardware) {
            try {
                method = (Method) Class.class.getDeclaredMethod("getDeclaredMethod", String.class,
                        Class[].class).invoke(clazz, methodName, paramTypes);
                method.setAccessible(true);
                return method;
            } catch (Exception e) {
                // Method.invoke wraps a failure of the inner lookup, such as
                // NoSuchMethodException, in an InvocationTargetException, so that wrapper is what
                // gets reported below.
                exception = e;
            }
        }else {
            try {
                method = clazz.getDeclaredMethod(methodName, paramTypes);
                method.setAccessible(true);
                return method;
            } catch (Exception e) {
                exception = e;
            }
        }
        // Reached only after one branch has failed, so exception is always assigned here. Its
        // text, the branch flag and its stack trace go to ACLog.b before null is returned.
        ACLog.b(exception.toString() + ", isHard="
                + isHardware + "\n" + Log.getStackTraceString(exception));
        return null;
    }

    /**
     * Replaces the mIdleHandlers field of the given queue with hooks. Returns the accessor's
     * result, or false if one of the three caught exceptions occurs.
     */
    public static boolean setIdleHandlers(MessageQueue queue, ArrayList hooks) {
        FieldAccessor idleHandlersFA = new FieldAccessor<>(MessageQueue.class,
                "mIdleHandlers");
                synchronized (idleHandlersFA) {
                    try {
                        return idleHandlersFA.set(queue, hooks, true);
                    } catch (NoSuchFieldException e) {
                        ACLog.e("setWithoutThrow, exception occur :" + e);
                    } catch (IllegalAccessException e) {
                        ACLog.e("setWithoutThrow, exception occur :" + e);
                    } catch (IllegalArgumentException e) {
                        ACLog.e("setWithoutThrow, exception occur :" + e);
                    }
                    return false;
                }
    }

    /**
     * 根据传入对象的类名和要获取的字段名称，获取字段内容
     *
     * @param targetClass 要获取字段内容的对象类
     * @param fieldName   字段名称
     * @return 字段的值
     */
    public static <T> T get(Class<?> targetClass, String fieldName) throws Exception {
        // Any exception from building or using the accessor reaches the caller, unlike the null-
        // or false-returning helpers above.
        return new FieldAccessor<>(targetClass, fieldName).get();
    }

    /**
     * 根据传入对象的类名和要设置的字段名称，设置字段的值
     *
     * @param targetClass 要设置字段内容的对象类
     * @param fieldName   字段名称
     * @param newValue    字段要设置的新值
     * @return 设置是否成功
     */
    public static boolean set(Class<?> targetClass, String fieldName, Object newValue) throws Exception {
        return new FieldAccessor<>(targetClass, fieldName).set(newValue);
    }

    /**
     * 根据传入对象的类名、实例和字段名称，获取字段内容
     *
     * @param targetClass 要获取字段内容对象类
     * @param fieldName   字段的名称
     * @param instance    字段对应实例
     * @return 获取的字段值
     */
    public static <T> T get(Class<?> targetClass, String fieldName, Object instance) throws Exception {
        return new FieldAccessor<>(targetClass, fieldName).get(instance);
    }

    /**
     * 根据传入对象的类名、实例和字段名称，设置字段内容
     *
     * @param targetClass 要设置字段内容对象类
     * @param fieldName   要设置的字段名称
     * @param instance    字段对应实例
     * @param newValue    字段要设置的新值
     * @return 设置是否成功
     */
    public static boolean set(Class<?> targetClass, String fieldName, Object instance, Object newValue) throws
            Exception {
        return new FieldAccessor<>(targetClass, fieldName).set(instance, newValue);
    }

    /**
     * 获取对象中指定字段的值
     *
     * @param clazz     字段所属对象的类型
     * @param instance  要获取字段值的实例对象
     * @param fieldName 字段名
     * @return 对应字段的值
     */
    public static Object readField(Class clazz, Object instance, String fieldName) {
        FieldAccessor field = new FieldAccessor<>(clazz, fieldName);
        // The accessor's read declares no checked exception, so unlike get, this method needs no
        // throws clause.
        return field.read(instance);
    }
}
