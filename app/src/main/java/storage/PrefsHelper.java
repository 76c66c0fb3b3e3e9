package storage;

import android.content.Context;

/** Writes a string into a named SharedPreferences file. */
public final class PrefsHelper {
    private PrefsHelper() {
    }

    public static void putString(Context context, String fileName, String key, String value) {
        if (context == null || fileName == null || key == null) {
            return;
        }
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
