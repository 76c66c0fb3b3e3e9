/*
 * Hands out one lazily created INetworkDiagnosisCenter, built by reflection from the class named
 * in NAME_NETWORK_DIAGNOSIS_CENTER and initialized with a Context. get() uses getContext(), which
 * returns the Context given to setContext or otherwise asks ActivityThread, through reflection,
 * for the current Application. Any failure while building the center turns the whole entry point
 * off for the rest of the process.
 */
package com.network.diagnosis;

import android.content.Context;

import java.lang.reflect.Constructor;

/**
 * 网络监测入口类
 */
public class NetworkDiagnosis {

    private static final String NAME_NETWORK_DIAGNOSIS_CENTER = "com.network.diagnosis.NetworkDiagnosisCenter";

    private static volatile INetworkDiagnosisCenter sNetworkDiagnosisCenter;

    /**
     * Once false, get() returns null on every later call and never tries to build the center
     * again.
     */
    private static boolean isNDValid = true;
    private static volatile Context sContext;


    public static INetworkDiagnosisCenter get() {
        if(!isNDValid) {
            return null;
        }

        if (sNetworkDiagnosisCenter != null) {
            return sNetworkDiagnosisCenter;
        }

        synchronized (NetworkDiagnosis.class) {
            if (sNetworkDiagnosisCenter != null) {
                return sNetworkDiagnosisCenter;
            }

            try {
                Class<?> clazz = Class.forName(NAME_NETWORK_DIAGNOSIS_CENTER);
                Constructor<?> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                INetworkDiagnosisCenter center = (INetworkDiagnosisCenter) constructor.newInstance();
                // The center is initialized before it is stored, so other threads never see an
                // uninitialized center; if initialize throws, the center is dropped and isNDValid
                // is cleared.
                center.initialize(getContext());
                sNetworkDiagnosisCenter = center;
            } catch (Throwable t) {
                isNDValid = false;
            }
        }
        return sNetworkDiagnosisCenter;
    }

    /**
     * 设置context，传入null时忽略
     */
    public static void setContext(Context context) {
        if (context == null) {
            return;
        }

        sContext = context;
    }

    public static Context getContext() {
        if (sContext != null) {
            return sContext;
        }

        synchronized (NetworkDiagnosis.class) {
            if (sContext != null) {
                return sContext;
            }
            try {
                Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
                Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(activityThreadClass);
                sContext = (Context) activityThread.getClass().getMethod("getApplication").invoke(activityThread);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sContext;
    }
}
