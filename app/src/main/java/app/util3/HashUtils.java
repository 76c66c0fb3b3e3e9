/*
 * Makes a string start with "#", e.g. "fff" becomes "#fff"; null or empty input returns null.
 */
package app.util3;

import androidx.annotation.Nullable;

public final class HashUtils {
    @Nullable
    public static String addHashPrefix(@Nullable String hash) {
        if (hash == null || hash.isEmpty()) {
            return null;
        }
        if (hash.startsWith("#")) {
            return hash;
        }
        return "#" + hash;
    }
}
