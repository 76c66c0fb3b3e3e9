package store;

import android.content.Context;

/** Reads a string from a named SharedPreferences file; null when absent. */
public final class ProfileStore {
    private ProfileStore() {
    }

    public static String getStringValue(Context context, String fileName, String key) {
        if (context == null || fileName == null || key == null) {
            return null;
        }
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, null);
    }
}
