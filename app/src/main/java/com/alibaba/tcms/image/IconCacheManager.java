/*
 * Process-wide in-memory cache of bitmaps keyed by string, delegating every call to an androidx
 * LruCache.
 */
package com.alibaba.tcms.image;

import android.graphics.Bitmap;
import androidx.collection.LruCache;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class IconCacheManager {
	private static final IconCacheManager instance;
	/**
	 * sizeOf is not overridden, so the limit of 40 counts entries, not bytes; adding a 41st evicts
	 * the least recently used bitmap.
	 */
	private LruCache<String, Bitmap> caches = new LruCache<String, Bitmap>(40);

	static {
		ReportUtil.addClassCallTime(-1718968207);
		instance = new IconCacheManager();
	}

	private IconCacheManager() {
	}

	public static IconCacheManager getInstance() {
		return instance;
	}

	public void put(String key, Bitmap bitmap) {
		caches.put(key, bitmap);
	}

	public void remove(String key) {
		caches.remove(key);
	}

	public Bitmap get(String key) {
		return caches.get(key);
	}

	public int size() {
		return caches.size();
	}

	public void evictAll() {
		caches.evictAll();
	}
}
