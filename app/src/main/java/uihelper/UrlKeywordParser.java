package uihelper;

import android.net.Uri;
import android.text.TextUtils;

/** The search keyword an url carries ("keywords", else "keyword"), or null. */
public final class UrlKeywordParser {
    private UrlKeywordParser() {
    }

    public static String parseKeyword(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            Uri uri = Uri.parse(url);
            if (!uri.isHierarchical()) {
                return null;
            }
            String k = uri.getQueryParameter("keywords");
            return TextUtils.isEmpty(k) ? uri.getQueryParameter("keyword") : k;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
