/*
 * Text LRU cache sized in characters, capped at 0xf00000 (15,728,640); null or empty values weigh
 * zero.
 */
package app.textcache;

import android.text.TextUtils;
import android.util.LruCache;

public final class LargeTextCache extends LruCache<String, String> {
    @Override
    public final int sizeOf(String key, String value) {
        return TextUtils.isEmpty(value) ? 0 : value.length();
    }

    public LargeTextCache() {
        super(0xf00000);
    }
}
