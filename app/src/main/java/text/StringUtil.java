package text;

import android.net.Uri;

/** Makes a Uri of a scheme prefix and a path, e.g. concatToUri("file://", "/sdcard/a.jpg"). */
public final class StringUtil {
    private StringUtil() {
    }

    public static Uri concatToUri(String prefix, String path) {
        return Uri.parse((prefix == null ? "" : prefix) + (path == null ? "" : path));
    }
}
