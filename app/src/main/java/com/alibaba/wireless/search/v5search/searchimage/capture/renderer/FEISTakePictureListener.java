/*
 * Callback receiving a captured bitmap and whether capture succeeded.
 */
package com.alibaba.wireless.search.v5search.searchimage.capture.renderer;

import android.graphics.Bitmap;

public interface FEISTakePictureListener {
	void onPictureTake(Bitmap bitmap, boolean success);
}
