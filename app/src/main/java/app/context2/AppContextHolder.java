/*
 * Lazily finds the process Application through reflection on android.app.ActivityThread and caches
 * it as a Context in a volatile static field, using double-checked locking so later calls return
 * the cached value without locking.
 */
package app.context2;

import android.content.Context;

import com.taobao.schedule.IElasticScheduler;

import java.lang.reflect.Method;

public final class AppContextHolder {

    public static volatile Context appContext = null;
    public static boolean enabled = true;
    public static volatile IElasticScheduler scheduler = null;

    public static Context getAppContext(){
        if (appContext != null) {
            return appContext;
        }

        // The second null check under the class lock stops several first callers from each running
        // the reflective lookup.
        synchronized (AppContextHolder.class) {
            if (appContext != null) {
                return appContext;
            }

            try {
                Class activityThread = Class.forName("android.app.ActivityThread");
                Method currentActivityThread = activityThread.getMethod("currentActivityThread");
                // currentActivityThread is static, so the receiver passed to invoke is ignored.
                Object result = currentActivityThread.invoke(activityThread);

                Method getApplication = result.getClass().getMethod("getApplication");
                appContext = (Context)getApplication.invoke(result);
            } catch (Exception e) {
                // On any reflective failure the trace is printed and appContext stays null, so
                // this call returns null and a later call tries again.
                e.printStackTrace();
            }

            return appContext;
        }
    }

}
