/*
 * Lazily creates one INetworkDiagnosisCenter by reflection and initializes it with the application
 * Context, which it also finds by reflection through ActivityThread. Both getters use
 * double-checked locking on the class object with volatile fields, so concurrent first calls
 * create at most one instance of each. A failure while loading the center sets enabled to false,
 * and from then on get returns null without retrying unless enabled is set again.
 */
package app.prirerex;

import android.content.Context;

import com.network.diagnosis.INetworkDiagnosisCenter;

import java.lang.reflect.Constructor;

public final class NetworkDiagnosisLoader {
    public static boolean enabled = true;
    public static volatile INetworkDiagnosisCenter center = null;
    public static volatile Context appContext = null;
    /**
     * Returns null when the reflection fails; the exception is printed and nothing is cached, so a
     * later call tries again.
     */
    public static Context getAppContext() {
        if (appContext != null) {
            return appContext;
        }
        synchronized (NetworkDiagnosisLoader.class) {
            if (appContext != null) {
                return appContext;
            }

            try {
                Class activityThreadClass = Class.forName("android.app.ActivityThread");
                // currentActivityThread is static, so the receiver passed to invoke is ignored.
                Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(activityThreadClass);
                Object app = activityThread.getClass().getMethod("getApplication").invoke(activityThread);
                appContext = (Context) app;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return appContext;
    }

    public static INetworkDiagnosisCenter get() {
        if(!enabled){
            return null;
        }
        if (center != null) {
            return center;
        }
        synchronized (NetworkDiagnosisLoader.class) {
            if (center != null) {
                return center;
            }
            try {
                Class<?> clz = Class.forName("com.network.diagnosis.NetworkDiagnosisCenter");
                Constructor<?> c = clz.getDeclaredConstructor();
                c.setAccessible(true);
                // The center is published only after initialize succeeds, so if initialize throws,
                // it stays null and enabled becomes false.
                INetworkDiagnosisCenter instance = (INetworkDiagnosisCenter) c.newInstance();
                instance.initialize(getAppContext());
                center = instance;
            } catch (Throwable th) {
                enabled = false;
            }
        }
        return center;
    }
}
