package util;

import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;

/**
 * Small helpers: a string map built from key/value pairs, and checks that a local path names an
 * existing file.
 */
public final class JsonParams {
    private JsonParams() {
    }

    /** A map of the pairs (key, value, key, value, ...), sized for capacity entries. */
    public static HashMap<String, String> mapOf(int capacity, String... keysAndValues) {
        HashMap<String, String> map = new HashMap<String, String>(Math.max(capacity, keysAndValues.length / 2) * 2);
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean isFileExist(String path) {
        return exists(path);
    }

    public static boolean isFileExists(String path) {
        return exists(path);
    }
}
