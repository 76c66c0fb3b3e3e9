package flowsupport;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.wireless.util.AppUtil;

/**
 * Whether this process is the first launch since the app was installed (or its data cleared).
 * The answer is worked out once per process from a stored mark, so every caller in the same
 * process gets the same answer; the mark is written on that first check.
 */
public final class LaunchChecker {
    private static final String PREFS = "flow_launch_checker";
    private static final String KEY_LAUNCHED = "launched";
    private static Boolean firstLaunch;

    private LaunchChecker() {
    }

    public static synchronized boolean isFirstLaunch() {
        if (firstLaunch == null) {
            Application app = AppUtil.getApplication();
            if (app == null) {
                // Without a context nothing can be stored; do not claim a first launch.
                return false;
            }
            SharedPreferences sp = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            firstLaunch = !sp.getBoolean(KEY_LAUNCHED, false);
            if (firstLaunch) {
                sp.edit().putBoolean(KEY_LAUNCHED, true).apply();
            }
        }
        return firstLaunch;
    }
}
