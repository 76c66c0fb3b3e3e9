/*
 * Two URL string helpers that return null instead of throwing: decodeUrl percent-decodes as UTF-8,
 * and stripQuery rebuilds the URI without its query. Null or empty input also returns null.
 */
package app.util3;

import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public final class UrlUtils {
    public static String decodeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            // URLDecoder turns "+" into a space, and a malformed escape such as "%zz" throws
            // IllegalArgumentException, which ends in null.
            return URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String stripQuery(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            // Only the query is removed and the fragment is kept, e.g. "path?x=1#top" becomes
            // "path#top".
            return Uri.parse(url).buildUpon().clearQuery().build().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
