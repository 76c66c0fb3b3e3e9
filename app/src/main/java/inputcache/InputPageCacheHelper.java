package inputcache;

import android.text.TextUtils;

/**
 * Cache keys and fallback data of the search input page.
 */
public final class InputPageCacheHelper {

    private InputPageCacheHelper() {
    }

    /**
     * The prefix and each non-empty part joined with "_", e.g. ("input", "home", null, "main")
     * gives "input_home_main".
     */
    public static String buildKey(String prefix, String... parts) {
        StringBuilder sb = new StringBuilder(prefix == null ? "" : prefix);
        if (parts != null) {
            for (String part : parts) {
                if (!TextUtils.isEmpty(part)) {
                    sb.append('_').append(part);
                }
            }
        }
        return sb.toString();
    }

    /**
     * The page data used when nothing is cached: the app carries no bundled data for the page, so
     * it is an empty object, which the page reads as having no sections.
     */
    public static String getDefaultJson() {
        return "{}";
    }
}
