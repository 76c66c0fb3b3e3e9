package preference;

import android.app.Application;
import android.content.Context;

/** Settings of the image search pages, kept as "COMMON_" + key in the "IMAGE_SEARCH_APP" preferences. */
public final class PreferenceHelper {
    private PreferenceHelper() {
    }

    public static String getString(Application app, String key) {
        if (app == null || key == null) {
            return null;
        }
        return app.getSharedPreferences("IMAGE_SEARCH_APP", Context.MODE_PRIVATE).getString("COMMON_" + key, null);
    }
}
