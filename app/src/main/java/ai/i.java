package ai;

import android.content.SharedPreferences;

/** Writes a text value into preferences (saved in the background). */
public final class i {
    private i() {
    }

    public static void d(SharedPreferences preferences, String key, String value) {
        if (preferences == null || key == null) {
            return;
        }
        preferences.edit().putString(key, value).apply();
    }
}
