package app.search.monitor;

import android.text.TextUtils;

/**
 * Text helpers for search monitoring.
 */
public final class TextUtils2 {
    private static final String PAGE_ID_KEY = "ul_page_id=";

    private TextUtils2() {
    }

    /**
     * The page id the user-action tracking keys by. A raw value carrying "ul_page_id=" (a tracking
     * parameter string) gives the value after it, up to the next '&'; any other non-empty value is
     * the id itself. Null or empty gives null.
     */
    public static String extractPageId(String raw) {
        if (TextUtils.isEmpty(raw)) {
            return null;
        }
        int start = raw.indexOf(PAGE_ID_KEY);
        if (start < 0) {
            return raw;
        }
        start += PAGE_ID_KEY.length();
        int end = raw.indexOf('&', start);
        String id = end < 0 ? raw.substring(start) : raw.substring(start, end);
        return id.isEmpty() ? null : id;
    }
}
