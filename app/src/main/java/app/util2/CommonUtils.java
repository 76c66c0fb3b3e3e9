package app.util2;

import android.content.SharedPreferences;

public class CommonUtils {

    /** Joins the parts' string forms in order ("null" for a null part, as string concatenation does). */
    public static String concatStrings(Object... parts) {
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (Object part : parts) {
                sb.append(part);
            }
        }
        return sb.toString();
    }

    /** Stores value under key in prefs (written in the background). */
    public static void saveString(SharedPreferences prefs, String key, String value) {
        if (prefs == null) {
            return;
        }
        prefs.edit().putString(key, value).apply();
    }
}
