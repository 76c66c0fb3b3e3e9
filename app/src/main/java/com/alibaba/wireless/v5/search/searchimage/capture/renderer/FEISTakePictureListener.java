/*
 * Callback for takePicture; gets a null bitmap and false without an engine.
 */
package com.alibaba.wireless.v5.search.searchimage.capture.renderer;

import android.graphics.Bitmap;

public interface FEISTakePictureListener {
	public void onPictureTake(Bitmap bitmap,boolean isDark);
}
