/*
 * Shared pair of text caches behind the instance singleton; put writes only to the large cache,
 * while clear empties both.
 */
package app.textcache;

public final class TextCacheManager {
    public final LargeTextCache largeCache = new LargeTextCache();
    public final SmallTextCache smallCache = new SmallTextCache();
    public static final TextCacheManager instance = new TextCacheManager();

    public final void put(String key, String value) {
        this.largeCache.put(key, value);
    }

    public void clear() {
        this.largeCache.evictAll();
        this.smallCache.evictAll();
    }
}
