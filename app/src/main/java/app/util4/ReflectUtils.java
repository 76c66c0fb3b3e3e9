/*
 * Reads one non-public field or invokes non-public methods after setAccessible(true). Each helper
 * prints any Throwable and rethrows it wrapped in a RuntimeException, so callers only ever see one
 * unchecked failure type.
 */
package app.util4;

import android.os.Debug;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ReflectUtils {
    // Members are resolved by invoking Class's own lookup methods reflectively.
    public static Object getHiddenField(@NonNull Class clazz, Object obj) {
        try {
            // The field name is fixed to mSubReason: only the class searched and the instance read
            // vary, and obj may be null only if that field is static.
            Method declaredFieldMethod = Class.class.getDeclaredMethod("getDeclaredField", String.class);
            Field mSubReason = (Field) declaredFieldMethod.invoke(clazz, "mSubReason");
            mSubReason.setAccessible(true);
            return mSubReason.get(obj);
        } catch (Throwable e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    public static Object callOtherPrivate(@NonNull Debug.MemoryInfo memoryInfo, @NonNull Class[] paramsTypes, @NonNull Object[] params) throws RuntimeException {
        try {
            // paramsTypes must match the declared signature of getOtherPrivate and params must
            // match paramsTypes; a mismatch makes the lookup or the invoke throw, and that
            // exception is wrapped like any other failure.
            Method getDeclaredMethods = (Method) Class.class.getDeclaredMethod("getDeclaredMethod", String.class, Class[].class)
                    .invoke(Debug.MemoryInfo.class, "getOtherPrivate", paramsTypes);
            getDeclaredMethods.setAccessible(true);
            return getDeclaredMethods.invoke(memoryInfo, params);
        } catch (Throwable e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    public static Object invokeStaticMethod(@NonNull Class<?> clazz, @NonNull String funcName, @NonNull Class<?>[] paramsTypes, @NonNull Object[] params) throws RuntimeException {
        try {
            Method targetMethod = (Method) Class.class.getDeclaredMethod("getDeclaredMethod", String.class, Class[].class)
                    .invoke(clazz, funcName, paramsTypes);
            targetMethod.setAccessible(true);
            // A null receiver works only for a static method; an instance method makes invoke
            // throw NullPointerException, and an exception thrown inside the target arrives
            // wrapped in InvocationTargetException before the outer RuntimeException wrap.
            return targetMethod.invoke(null, params);
        } catch (Throwable e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }
}
