package cachestore;

import android.content.Context;

/**
 * Reads the image search string configs that start-up stores in the "IMAGE_SEARCH_APP"
 * preferences, each under "COMMON_" plus its config key.
 */
public final class CacheValueStore {

    private CacheValueStore() {
    }

    /** The stored value of the config key, or "" when none is stored. */
    public static String getCacheValue(Context context, String key) {
        if (context == null || key == null) {
            return "";
        }
        return context.getSharedPreferences("IMAGE_SEARCH_APP", Context.MODE_PRIVATE).getString("COMMON_" + key, "");
    }
}
