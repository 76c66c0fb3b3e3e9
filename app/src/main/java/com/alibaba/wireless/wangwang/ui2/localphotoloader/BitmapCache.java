/*
 * Defines a cache of bitmaps keyed by string, with lookup, insert, removal and full clearing.
 */
package com.alibaba.wireless.wangwang.ui2.localphotoloader;

import android.graphics.Bitmap;

public interface BitmapCache {

	public boolean containsKey(String key);
	public Bitmap get(String key);
	public Bitmap put(String key, Bitmap bitmap);
	public void clear();
	public Bitmap remove(String key);
	
}
