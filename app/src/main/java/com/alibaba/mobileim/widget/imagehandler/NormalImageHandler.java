/*
 * Stores bitmaps in an optional cache and reads them back by key, without any shape conversion.
 */
package com.alibaba.mobileim.widget.imagehandler;

import android.graphics.Bitmap;

import com.alibaba.mobileim.utility.IMBitmapCache;
import com.alibaba.mobileim.widget.imageload.ImageHandler;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class NormalImageHandler implements ImageHandler {
	protected IMBitmapCache bitmapCache;

	static {
		ReportUtil.addClassCallTime(2031472243);
		ReportUtil.addClassCallTime(355590560);
	}

	public NormalImageHandler(IMBitmapCache bitmapCache) {
		this.bitmapCache = bitmapCache;
	}

	@Override
	public Bitmap setCacheBitmap(String obj, Bitmap bitmap) {
		// A null bitmap is neither stored nor returned; with no cache the bitmap passes straight
		// through.
		if (bitmap != null) {
			if (bitmapCache != null) {
				bitmapCache.save(obj, bitmap);
			}
		} else {
			return null;
		}
		return bitmap;
	}

	@Override
	public Bitmap getCacheBitmap(String obj) {
		// Returns null both on a cache miss and when there is no cache.
		return bitmapCache != null ? bitmapCache.get(obj) : null;
	}
}
