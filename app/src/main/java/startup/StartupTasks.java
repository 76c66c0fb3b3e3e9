package startup;

import android.app.Application;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * The startup work the application runs last in onCreate, with the hot patch in place: it starts
 * the debug launcher, which only debug builds carry. Without it (its class or its init method
 * absent) nothing is started and the error is only printed.
 */
public final class StartupTasks {
    private static final String DEBUG_LAUNCHER = "com.alibaba.wireless.debug.AliDebugLauncher";

    private StartupTasks() {
    }

    public static void run(Application application) {
        try {
            Class<?> launcher = Class.forName(DEBUG_LAUNCHER);
            Method init = launcher.getMethod("init", Application.class);
            init.invoke(null, application);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException
                | InvocationTargetException e) {
            e.printStackTrace();
        }
    }
}
