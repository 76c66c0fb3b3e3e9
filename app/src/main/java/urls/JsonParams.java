package urls;

import android.net.Uri;

/** Builds a Uri from a prefix and the value appended to it. */
public final class JsonParams {
    private JsonParams() {
    }

    /** e.g. buildUri("market://details?id=", packageName); a null value appends nothing. */
    public static Uri buildUri(String prefix, String value) {
        return Uri.parse(prefix + (value == null ? "" : value));
    }
}
