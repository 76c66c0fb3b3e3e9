/*
 * Shows offline contacts in grayscale. The parent shapes the bitmap and caches it in color, and
 * this class converts what it returns on both store and read, so the cached entry itself stays in
 * color.
 */
package com.alibaba.mobileim.widget.imagehandler;

import android.graphics.Bitmap;

import com.alibaba.mobileim.utility.IMBitmapCache;
import com.alibaba.mobileim.utility.IMImageUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AvatarOnlineHandler extends AvatarImageHandler {

	private boolean mIsOnline;

	static {
		ReportUtil.addClassCallTime(1523922369);
	}

	public AvatarOnlineHandler(IMBitmapCache bitmapCache, int shape, int padding, boolean isOnline) {
		super(bitmapCache, shape, padding);
		this.mIsOnline = isOnline;
	}

	@Override
	public Bitmap setCacheBitmap(String obj, Bitmap bitmap) {
		Bitmap result = super.setCacheBitmap(obj, bitmap);

		if(!mIsOnline) {
			result = IMImageUtils.toGrayscale(result);
		}

		return result;
	}

	@Override
	public Bitmap getCacheBitmap(String obj) {
		Bitmap result = super.getCacheBitmap(obj);

		// The null check skips conversion on a cache miss.
		if(result != null && !mIsOnline){
			result = IMImageUtils.toGrayscale(result);
		}

		return result;
	}
}
