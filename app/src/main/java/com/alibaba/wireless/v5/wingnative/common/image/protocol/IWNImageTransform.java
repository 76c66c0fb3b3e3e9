/*
 * Takes a bitmap and returns a transformed bitmap.
 */
package com.alibaba.wireless.v5.wingnative.common.image.protocol;

import android.graphics.Bitmap;

public interface IWNImageTransform {
	Bitmap onTransform(Bitmap bitmap);
}
