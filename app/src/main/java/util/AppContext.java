package util;

import android.content.Context;

import com.alibaba.wireless.util.AppUtil;

/** The application context, and whether an optional library is in the app. */
public final class AppContext {
    private AppContext() {
    }

    public static Context getContext() {
        return AppUtil.getApplication();
    }

    /** True when the class can be loaded, so the library that holds it is present. */
    public static boolean isClassAvailable(String className) {
        if (className == null) {
            return false;
        }
        try {
            Class.forName(className, false, AppContext.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }
}
