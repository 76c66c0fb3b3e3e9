/*
 * Holds an image's size and EXIF orientation, and reports the width and height as they appear once
 * that orientation is applied.
 */
package com.taobao.taopai.media;

import android.media.ExifInterface;

public class ImageDescription {

	public int orientation;
	public int width;
	public int height;
	public int previewSurfaceRotation;

	public ImageDescription() {
		// Defaults to normal, so the rotated size equals the raw size until orientation is set.
		orientation = ExifInterface.ORIENTATION_NORMAL;
	}

	/**
	 * The four orientations that turn the image a quarter turn (transpose and transverse also
	 * mirror it) swap the axes. For example, 640x480 with ORIENTATION_ROTATE_90 reports a rotated
	 * width of 480.
	 */
	public int getRotatedWidth() {
		switch (orientation) {
		case ExifInterface.ORIENTATION_TRANSPOSE:
		case ExifInterface.ORIENTATION_ROTATE_90:
		case ExifInterface.ORIENTATION_TRANSVERSE:
		case ExifInterface.ORIENTATION_ROTATE_270:
			return height;
		default:
			return width;
		}
	}

	public int getRotatedHeight() {
		switch (orientation) {
		case ExifInterface.ORIENTATION_TRANSPOSE:
		case ExifInterface.ORIENTATION_ROTATE_90:
		case ExifInterface.ORIENTATION_TRANSVERSE:
		case ExifInterface.ORIENTATION_ROTATE_270:
			return width;
		default:
			return height;
		}
	}
}
