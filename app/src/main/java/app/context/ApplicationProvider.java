/*
 * Returns the process's Application, using the static field when it is set and otherwise looking
 * it up once, under a class lock, through reflection on the framework's ActivityThread.
 */
package app.context;

import android.app.Application;

/**
 * Application单例提供
 */

public final class ApplicationProvider {

    public static volatile Application application;

    /**
     * 提供当前的Application
     * @return Application
     */
    public static Application getApplication() {
        if (null != application) {
            return application;
        }

        // The second null check inside the lock, with the volatile field, keeps concurrent first
        // callers from each repeating the reflective lookup.
        synchronized (ApplicationProvider.class) {
            if (null != application) {
                return application;
            }

            // 通过反射的方式获取Application
            try {
                Class<?> activityThread = Class.forName("android.app.ActivityThread");
                Object thread = activityThread.getMethod("currentActivityThread").invoke(activityThread);
                application = (Application) thread.getClass().getMethod("getApplication").invoke(thread);

            } catch (Exception e) {
                // A failed lookup is only printed, so the method returns null.
                e.printStackTrace();
            }
        }
        return application;
    }
}
