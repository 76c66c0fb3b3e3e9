/*
 * Loads the imageprocess, ffmpeg and qupai-media-jni native libraries when the class is first used
 * and records success in _Loaded. initCheck retries the load if it failed and reports whether all
 * three loaded.
 */
package com.duanqu.qupai.media;

import android.content.Context;
import android.util.Log;

public class LibraryLoader {
	
	/**
	 * The context is not used; initCheck() passes null.
	 */
	public static boolean initCheck(Context context) {
		if (!_Loaded) {
			try {
				System.loadLibrary("imageprocess");
				System.loadLibrary("ffmpeg");
				System.loadLibrary("qupai-media-jni");

				_Loaded = true;

			} catch(UnsatisfiedLinkError e) {
				// Failure is logged, not thrown, and leaves _Loaded false so a later call tries
				// again.
				Log.e(TAG, "unable to load native library", e);
			}
		}

		return _Loaded;
	}

	public static boolean initCheck(){
		return initCheck(null);
	}
	private static final String TAG = "Media";

	private static boolean _Loaded = false;

	static {
		try {

			System.loadLibrary("imageprocess");
			System.loadLibrary("ffmpeg");
			System.loadLibrary("qupai-media-jni");

			_Loaded = true;

		} catch(UnsatisfiedLinkError e) {
			Log.e(TAG, "unable to load native library", e);
		}
	}

}
