package configutils;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

/** Reads the video player's remote switches, which come as text. */
public final class MarqueeAdapter2 {
    private MarqueeAdapter2() {
    }

    /** "true" in any case is true; anything else, null included, is false. */
    public static boolean parseBoolean(String value) {
        return value != null && "true".equalsIgnoreCase(value.trim());
    }

    /**
     * Whether the player's business ("from") is in a list given as a JSON array of names, e.g.
     * ["guangguang", "guangguang_follow"]. An empty name or a list that is not such an array
     * matches nothing.
     */
    public static boolean isInSubBusinessList(String from, String listJson) {
        if (TextUtils.isEmpty(from) || TextUtils.isEmpty(listJson)) {
            return false;
        }
        try {
            JSONArray list = new JSONArray(listJson);
            for (int i = 0; i < list.length(); i++) {
                if (from.equals(list.optString(i))) {
                    return true;
                }
            }
        } catch (JSONException e) {
            return false;
        }
        return false;
    }
}
