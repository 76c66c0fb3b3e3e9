/*
 * Caps cached bitmaps by their total pixel byte size. The least recently used entries are evicted
 * once the total exceeds the capacity given at construction.
 */
package com.alibaba.wireless.wangwang.ui2.localphotoloader;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import androidx.collection.LruCache;

public class BitmapLruCache extends LruCache<String , Bitmap> implements BitmapCache{

	public BitmapLruCache(int inmaxSize) {
		super(inmaxSize);
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		return (int) getBitmapsize(value);
	}

	@Override
	public void clear() {
		// Trimming to -1 evicts every entry, since no total size can fit under a negative limit.
		trimToSize(-1);
	}

	@Override
	public boolean containsKey(String key) {
		// A lookup counts as a use, so it also refreshes the entry's recency.
		return get(key) != null;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	public long getBitmapsize(Bitmap bitmap){
		 if ( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR1) {  
		        return bitmap.getByteCount();  
		   }  
		       return bitmap.getRowBytes() * bitmap.getHeight();
	}
	
}
