package params;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;

/**
 * Small helpers for request parameters and local files: maps built from key/value pairs, a Uri
 * from a scheme and its body, and checks that a path names an existing file.
 */
public final class JsonParams {
    private JsonParams() {
    }

    /** A map of the pairs (key, value, key, value, ...), sized for capacity entries. */
    public static HashMap<String, String> newMap(int capacity, String... keysAndValues) {
        HashMap<String, String> map = new HashMap<String, String>(Math.max(capacity, keysAndValues.length / 2) * 2);
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    public static HashMap<String, String> newHashMap(int capacity, String... keysAndValues) {
        return newMap(capacity, keysAndValues);
    }

    /** A map of the pairs (key, value, key, value, ...). */
    public static HashMap<String, Object> of(Object... keysAndValues) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
        }
        return map;
    }

    /** The Uri of scheme + body, e.g. parseUri("tel:", "10086"). */
    public static Uri parseUri(String scheme, String body) {
        return Uri.parse(scheme + (body == null ? "" : body));
    }

    public static boolean fileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /** True when path names an existing, non-empty regular file. */
    public static boolean isValidFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.length() > 0;
    }
    /** The same as newMap. */
    public static HashMap<String, String> map(int capacity, String... keysAndValues) {
        return newMap(capacity, keysAndValues);
    }

    public static HashMap<String, String> mapOf(int capacity, String... keysAndValues) {
        return newMap(capacity, keysAndValues);
    }

    /** The same as parseUri, e.g. toUri("tel:", phone) for the dialer. */
    public static Uri toUri(String scheme, String body) {
        return parseUri(scheme, body);
    }

    public static Uri buildUri(String scheme, String body) {
        return parseUri(scheme, body);
    }

    /** The Uri of prefix + path, e.g. withPrefix("file://", file.getAbsolutePath()). */
    public static Uri withPrefix(String prefix, String path) {
        return parseUri(prefix, path);
    }

    /** The same as fileExists. */
    public static boolean exists(String path) {
        return fileExists(path);
    }

    public static boolean e(String path) {
        return fileExists(path);
    }

    public static boolean isFileExist(String path) {
        return fileExists(path);
    }

    public static boolean isFileExists(String path) {
        return fileExists(path);
    }

    public static boolean isValidPath(String path) {
        return fileExists(path);
    }
}
