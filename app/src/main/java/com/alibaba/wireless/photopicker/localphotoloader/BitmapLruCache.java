/*
 * Caches bitmaps by string key in a least-recently-used cache whose capacity is counted in bytes
 * of pixel data, because sizeOf reports each bitmap's byte count.
 */
package com.alibaba.wireless.photopicker.localphotoloader;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

/**
 * 以位图字节数计算大小的图片缓存
 */
public class BitmapLruCache extends LruCache<String, Bitmap> implements BitmapCache {

	public BitmapLruCache(int maxSize) {
		super(maxSize);
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		return (int) getBitmapsize(value);
	}

	@Override
	public void clear() {
		// A target size below zero makes the cache evict every entry.
		this.trimToSize(-1);
	}

	@Override
	public boolean containsKey(String key) {
		// This goes through get, so a check also counts as a hit and marks the entry as most
		// recently used.
		return this.get(key) == null ? false : true;
	}

	public long getBitmapsize(Bitmap bitmap) {
		return bitmap.getByteCount();
	}

}
