/*
 * Wraps the private "hardware_renderfps_monitor" preferences file and reads or writes single
 * values by key. The typed SharedPreferences accessor is chosen from the runtime type of the value
 * passed in.
 */
package app.storage2;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPrefsStore {

    public final SharedPreferences prefs;

    public SharedPrefsStore(Context context) {
        this.prefs = context.getSharedPreferences(
                "hardware_renderfps_monitor",
                Context.MODE_PRIVATE
        );
    }

    /**
     * Builds a new wrapper on every call; synchronized only serializes construction, and all
     * wrappers open the same file name.
     */
    public static synchronized SharedPrefsStore getInstance(Context context) {
        return new SharedPrefsStore(context);
    }

    /**
     * The value also serves as the default returned for a missing key. Any type other than
     * Integer, String or Boolean, including null, yields null.
     */
    public Object get(String key, Object value) {
        if (value instanceof Integer) {
            return prefs.getInt(key, (Integer) value);
        } else if (value instanceof String) {
            return prefs.getString(key, (String) value);
        } else if (value instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) value);
        }
        return null;
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        }
        // commit() writes synchronously. For an unsupported value type, an edit with no changes is
        // still committed.
        editor.commit();
    }
}
