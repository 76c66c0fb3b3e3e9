/*
 * Reads a media file's title and embedded images through native code once load succeeds. readImage
 * asks for an image's byte size, reads that many bytes into an array and decodes them with
 * BitmapFactory.
 */
package com.duanqu.qupai.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.duanqu.jni.ANativeObject;

public class MediaInfoExtractor extends ANativeObject {

	public MediaInfoExtractor() {
		this._initialize();
	}

	public boolean load(String fpath) {
		return this._load(fpath) >= 0;
	}

	public String getTitle() {
		return this._getTitle();
	}

	public Bitmap readImage(int index) {
		Bitmap rv = null;
		int size;

		// A negative size returns null without reading. A read count that differs from the size is
		// logged and also gives null.
		if ((size = this._getImageSize(index)) >= 0) {
			byte[] data = new byte[size];
			int data_size;

			if ((data_size = this._readImage(index, data)) != size) {
				Log.e(TAG, "image size mismatch");

			} else {

				rv = BitmapFactory.decodeByteArray(data, 0, data.length);
			}
		}

		return rv;
	}

	public void release() {
		this._release();
	}

	private native void _initialize();
	private native void _release();
	private native int _load(String fpath);
	private native int _readImage(int index, byte[] data);
	private native String _getTitle();
	private native int _getImageSize(int index);

	private static final String TAG = "MediaInfo";

}
