package app.util.core;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alibaba.wireless.util.ApplicationHolder;

/**
 * The network setting "multi-path" (use cellular alongside Wi-Fi): kept under MULTI_PATH_ENABLE in
 * the default preferences, where the network settings page also writes it; off unless set. The
 * network task reads it at start.
 */
public final class MultiPathSetting {
    public static final String KEY = "MULTI_PATH_ENABLE";

    private MultiPathSetting() {
    }

    private static SharedPreferences prefs() {
        Application app = ApplicationHolder.getApplication();
        return app == null ? null : PreferenceManager.getDefaultSharedPreferences(app);
    }

    public static boolean isMultiPathEnabled() {
        SharedPreferences prefs = prefs();
        return prefs != null && prefs.getBoolean(KEY, false);
    }

    public static void setMultiPathEnabled(boolean enabled) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putBoolean(KEY, enabled).apply();
        }
    }
}
