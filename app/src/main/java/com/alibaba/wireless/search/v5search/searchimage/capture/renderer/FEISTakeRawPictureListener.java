/*
 * Callback receiving raw captured bytes with width, height and rotation.
 */
package com.alibaba.wireless.search.v5search.searchimage.capture.renderer;

public interface FEISTakeRawPictureListener {
	void onRawPictureTake(byte[] rawData, int width, int height, int rotation);
}
