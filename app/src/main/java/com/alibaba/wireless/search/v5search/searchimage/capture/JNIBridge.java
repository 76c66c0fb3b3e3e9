/*
 * Wraps the native feimagesearch library. init loads the library and records whether loading
 * succeeded in a volatile flag, and every other public method checks that flag before calling its
 * native counterpart. When loading failed or init was never called, each wrapper skips native code
 * and returns a fixed fallback: null for corner detection and YUV conversion, -10000 for the
 * recognition calls, -100f for the dark index, false for predictor setup, a one-element array for
 * prediction, and nothing for the destroy calls.
 */
package com.alibaba.wireless.search.v5search.searchimage.capture;

import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;

public class JNIBridge {

	private static final String LOGTAG = "JNIBridge";

	public static final float THRESHOLD = 0f;
	/**
	 * volatile so that a load finished on one thread is seen by wrappers running on other threads.
	 */
	private static volatile boolean sInitialized = false;

	private JNIBridge() {
	}

	public static void init() {
		try {
			// Catching Throwable also covers UnsatisfiedLinkError, which is an Error rather than
			// an Exception; in that case the flag is set to false and the wrappers fall back.
			System.loadLibrary("feimagesearch");
			sInitialized = true;
		} catch (Throwable t) {
			Log.e(LOGTAG, "failed to load library", t);
			sInitialized = false;
		}
	}

	/*
	 * regular detect() interface
	 */

	public static float[] detectCorners(byte[] buffer, int mWidth, int mHeight,
										short mBlackWhiteThreshold, boolean mNVG, int mDetectTimeStamp, int mRangeThres,
										float mZoomRatio, float mZoomThres, short mMinAreaThres)
	{
		if (!sInitialized) {
			return null;
		}
		return nativeDetectCorners(buffer, mWidth, mHeight, mBlackWhiteThreshold,
				mNVG, mDetectTimeStamp, mRangeThres, mZoomRatio, mZoomThres, mMinAreaThres);
	}

	private static native float[] nativeDetectCorners(byte[] buffer, int mWidth, int mHeight,
													  short mBlackWhiteThreshold, boolean mNVG, int mDetectTimeStamp,
													  int mRangeThres, float mZoomRatio, float mZoomThres, short mMinAreaThres);

	/*
	 * recognition algorithm interfaces
	 */

	public static int recognizeObject(byte[] buffer, int width, int height, Rect crop) {
		if (!sInitialized) {
			return -10000;
		}
		
		if( crop == null ){
			crop = new Rect( 0, 0, height, width);
		}
		// The Rect is unpacked into its four edges because the native method takes them as
		// separate ints.
		return nativeRecognizeObject(buffer, width, height, crop.left, crop.top, crop.right, crop.bottom);
	}
	
	private static native int nativeRecognizeObject(byte[] buffer, int mWidth, int mHeight,
												   int left, int top, int right, int bottom);

	// initialize recognition
	public static long initializeRecognition(String libName) {
		// A null or empty libName also returns the -10000 fallback without entering native code.
		if (!sInitialized || TextUtils.isEmpty(libName)) {
			return -10000;
		}
		return nativeInitRecognition(libName);
	}
	
	private static native long nativeInitRecognition(String libname);

	// destroy inner status
	public static void destroyRecognizition() {
		if (!sInitialized) {
			return;
		}
		nativeDestroyRecognition();
	}
	
	private static native void nativeDestroyRecognition();

	public static float calculateDarkIndex(byte[] data, int width, int height){
		if(!sInitialized){
			return -100f;
		}
		return nativeCalculateDarkIndex(data, width, height);
	}

	private static native float nativeCalculateDarkIndex(byte[] data, int width, int height);

	public static boolean initPredictCategory(String libPath){
		if(!sInitialized){
			return false;
		}
		return nativeInitPredict(libPath);
	}

	private static native boolean nativeInitPredict(String libPath);

	public static int[] predictCategory(byte[] data, int width, int height, boolean nvg){
		if(!sInitialized){
			// Failure here is a one-element array rather than null, so a null check cannot detect
			// it; the caller has to inspect the first value.
			return new int[]{-100};
		}
		return nativePredictCategory(data, width, height, nvg);
	}

	private static native int[] nativePredictCategory(byte[] data, int width, int height, boolean nvg);

	public static void destroyPredictCategory(){
		if(!sInitialized){
			return;
		}
		nativeDestroyPredict();
	}
	private static native void nativeDestroyPredict();

	public static byte[] yuv2rgb(byte[] data, int width, int height) {
		// Like the other wrappers this one skips native code when loading failed.
		if (!sInitialized) {
			return null;
		}
		return nativeYuv2Rgb(data, width, height);
	}

	private static native byte[] nativeYuv2Rgb(byte[] yuv_image, int width, int height);

}
