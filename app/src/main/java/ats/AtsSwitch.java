package ats;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.wireless.util.ApplicationHolder;

/**
 * The developer setting that turns ATS on for the next start ("takes effect after a restart"): a
 * flag kept in the app's preferences, off unless set. Without an application it reads as off and
 * is not saved.
 */
public final class AtsSwitch {
    private static final String PREFS = "developer_switches";
    private static final String KEY = "ats_enabled";

    private AtsSwitch() {
    }

    private static SharedPreferences prefs() {
        Application app = ApplicationHolder.getApplication();
        return app == null ? null : app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isEnabled() {
        SharedPreferences prefs = prefs();
        return prefs != null && prefs.getBoolean(KEY, false);
    }

    public static void setEnabled(boolean enabled) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putBoolean(KEY, enabled).apply();
        }
    }
}
