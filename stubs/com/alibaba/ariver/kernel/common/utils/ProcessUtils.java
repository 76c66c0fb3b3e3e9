// Stand-in for the mini-app container SDK (ariver) class com.alibaba.ariver.kernel.common.utils.ProcessUtils: the
// current process (its name from the system) and the application context.
package com.alibaba.ariver.kernel.common.utils;

import android.app.Application;
import android.content.Context;

public class ProcessUtils {
    private static volatile Context sContext;

    public static void setContext(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getContext() {
        if (sContext == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                if (app instanceof Application) sContext = (Application) app;
            } catch (Exception ignored) {
            }
        }
        return sContext;
    }

    public static String getProcessName() {
        return Application.getProcessName();
    }

    public static boolean isMainProcess() {
        Context c = getContext();
        String name = getProcessName();
        return c == null || name == null || name.equals(c.getPackageName());
    }
}
