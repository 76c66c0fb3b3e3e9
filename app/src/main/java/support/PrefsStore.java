package support;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * Small persistent settings (switch states, guide flags, times) in one SharedPreferences file.
 * put keeps a value of the kind it is given (Boolean, Integer, Long, Float, String, a string set;
 * anything else as its text); get answers def when nothing is stored.
 */
public final class PrefsStore {
    static final String PREFS = "prefs_store";

    private PrefsStore() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static Object get(Context context, String key, Object def) {
        if (context == null || key == null) {
            return def;
        }
        Object value = prefs(context).getAll().get(key);
        return value != null ? value : def;
    }

    @SuppressWarnings("unchecked")
    public static void put(Context context, String key, Object value) {
        if (context == null || key == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set<String>) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }
}
