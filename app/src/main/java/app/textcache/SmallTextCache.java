/*
 * Text LRU cache sized in characters, capped at 0x500000 (5,242,880); null or empty values weigh
 * zero.
 */
package app.textcache;

import android.text.TextUtils;
import android.util.LruCache;

public final class SmallTextCache extends LruCache<String, String> {
    @Override
    public final int sizeOf(String key, String value) {
        return TextUtils.isEmpty(value) ? 0 : value.length();
    }

    public SmallTextCache() {
        super(0x500000);
    }
}
