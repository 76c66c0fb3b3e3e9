/*
 * In-memory cache bounded by entry count with least-recently-used eviction, built on the Cache
 * base class, which supplies the size limit, the expiry check and the clear hook. Entries live in
 * an access-ordered LinkedHashMap, so each get moves its key to the most recent end. Each put that
 * pushes the size past mMaxCount evicts the oldest key after passing its value to ifClearable. get
 * also drops a TimeTrackable value once isTimeInvalid rejects its creation time, and every access
 * is synchronized on the cache instance.
 */
package com.alibaba.mobileim.kit.weex;

import androidx.annotation.NonNull;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class LRUCache<K, V> extends Cache<K, V> {

  private static final String TAG = "LRUCache";
  /**
   * A field initializer runs after the super constructor returns, so it sees the mMaxCount set by
   * the Cache constructor. The same value is also used as the initial capacity, and true selects
   * access order.
   */
  private LinkedHashMap<K, V> cache = new LinkedHashMap<K, V>(mMaxCount, 0.75f, true) {

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
      if (size() > mMaxCount) {
        ifClearable(eldest.getValue());
      }
      return size() > mMaxCount;
    }
  };

  static {
    ReportUtil.addClassCallTime(185364832);
  }

  public LRUCache(String name, int maxCount) {
    this(name, maxCount, -1);
  }

  public LRUCache(String name, int maxCount, long expireTime) {
    super(name, maxCount, expireTime);
  }

  @Override
  public void put(@NonNull K k, @NonNull V v) {
    synchronized (this) {
      cache.put(k, v);
    }
  }

  @Override
  public V get(@NonNull K k) {
    synchronized (this) {
      V t = cache.get(k);
      if (t instanceof TimeTrackable) {
        if (isTimeInvalid(((TimeTrackable) t).created())) {
          V cacheObj = cache.remove(k);
          ifClearable(cacheObj);
          return null;
        }
      }
      return t;
    }
  }

  @Override
  public V getIgnoreState(@NonNull K k) {
    synchronized (this) {
      return cache.get(k);
    }
  }

  @Override
  public void clear() {
    synchronized (this) {
      for (Map.Entry<K, V> entry : cache.entrySet()) {
        ifClearable(entry.getValue());
      }
      cache.clear();
    }
  }
}
