package android.app;

import android.util.Log;
import android.util.Singleton;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Puts a proxy in front of the process's activity-manager binder, so that every call still goes
 * to the system service and a failing call is logged with its method name before it is thrown on.
 */
public class HookHelper {

    private static final String TAG = "HookHelper";

    private static boolean sHooked;

    public static synchronized void hookActivityManager() {
        if (sHooked) {
            return;
        }
        try {
            Field singletonField = ActivityManager.class.getDeclaredField("IActivityManagerSingleton");
            singletonField.setAccessible(true);
            Singleton<?> singleton = (Singleton<?>) singletonField.get(null);
            final Object original = singleton.get();
            if (original == null || Proxy.isProxyClass(original.getClass())) {
                return;
            }
            Object proxy = Proxy.newProxyInstance(HookHelper.class.getClassLoader(),
                    new Class<?>[]{IActivityManager.class}, new InvocationHandler() {
                        @Override
                        public Object invoke(Object p, Method method, Object[] args) throws Throwable {
                            try {
                                return method.invoke(original, args);
                            } catch (InvocationTargetException e) {
                                Log.w(TAG, "activity manager call failed: " + method.getName(), e.getCause());
                                throw e.getCause();
                            }
                        }
                    });
            Field instanceField = Singleton.class.getDeclaredField("mInstance");
            instanceField.setAccessible(true);
            instanceField.set(singleton, proxy);
            sHooked = true;
        } catch (Throwable e) {
            Log.w(TAG, "activity manager not hooked", e);
        }
    }
}
