/*
 * LRU cache of CachedView entries whose capacity of 500 counts views rather than entries.
 */
package app.viewcache;

import android.util.LruCache;

public final class ViewLruCache extends LruCache<String, CachedView> {
  public ViewLruCache() {
    super(500);
  }

  @Override
  public final int sizeOf(String key, CachedView value) {
    return value.getViewCount();
  }
}
