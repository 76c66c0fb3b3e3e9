/*
 * Callback for an image load, reporting completion with a bitmap, failure, or progress counts.
 */
package com.alibaba.wireless.v5.wingnative.common.image.protocol;

import android.graphics.Bitmap;

public interface IWNImageLoadListener {
	void onLoadCompleted(Bitmap bitmap);
	void onLoadError(Throwable t);
	void onLoadProgress(int current,int total);
}
