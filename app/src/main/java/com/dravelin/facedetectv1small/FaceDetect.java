/*
 * Wraps native face detection, ARGB-to-gray conversion and face quality scoring, returning integer
 * codes, with -8 for a missing library or a native exception. The library is chosen at class load,
 * trying the x86 builds first on x86 devices, and getInstance retries through LibraryLoader if
 * that failed. detectFaces packs a request into the int buffer and lets native code overwrite it
 * with results. It then unpacks face rectangles under a lock shared by every instance. The quality
 * methods fill a 20-float buffer natively, and fillResult spreads it into a QualityResult.
 */
package com.dravelin.facedetectv1small;

import android.content.Context;
import android.graphics.Rect;

import com.alibaba.security.biometrics.build.LibraryLoader;
import com.dravelin.FaceSDK.FaceLiveDetect;

public class FaceDetect {

	private static boolean loaded = false;
	/**
	 * Static, so detectFaces calls from all instances run one at a time, even though each instance
	 * owns its own buffer.
	 */
	private static Object lock;

	static {
		if (FaceLiveDetect.isX86Device()) {
			if (!loaded) {
				loaded = FaceLiveDetect.loadLibrary("FaceLiveDetect_x86");
			}

			if (!loaded) {
				loaded = FaceLiveDetect.loadLibrary("FaceDetect_x86");
			}
		}

		if (!loaded) {
			loaded = FaceLiveDetect.loadLibrary("FaceLiveDetect");
		}

		if (!loaded) {
			loaded = FaceLiveDetect.loadLibrary("FaceDetect");
		}

		lock = new Object();
	}

	private native int jniFaceDetect(byte[] dstbuf, int[] dstparams, int width,
			int height);

	private native int jniGetFaceQuality(byte[] fartbuf, byte[] grayimg,
			int type, int model, int[] dstparams, float[] dstbuf,
			byte[] abnormal);

	private native int jniARGBtoGray(byte[] argb, byte[] gray, int width,
			int height);

	private static native int jniGetFaceDetectSDKVersion(long[] version);

	/**
	 * 164 ints used both ways: detectFaces writes request fields at indexes 0 to 7, and the native
	 * call overwrites the buffer with the face count and face records.
	 */
	private int[] buffer = new int[41 * 4];

	public int detectFaces(int type, byte[] imgData, int width, int height,
			Rect mask, int minMeasure, int maxMeasure, FaceRect[] rects,
			int[] facenums) {
		synchronized (lock) {

			int iRet = 0;

			buffer[0] = type;
			buffer[1] = 1;

			if (mask != null) {
				buffer[2] = mask.left;
				buffer[3] = mask.top;
				buffer[4] = mask.right;
				buffer[5] = mask.bottom;
			} else {
				buffer[2] = 0;
				buffer[3] = 0;
				buffer[4] = 0;
				buffer[5] = 0;
			}

			buffer[6] = minMeasure;
			buffer[7] = maxMeasure;

			// facenums[0] holds the capacity of rects on input and the
			// number of detected faces on output

			int faceNum = facenums[0];

			facenums[0] = 0;

			try {
				// A missing library surfaces as a caught Throwable: -8 is returned with
				// facenums[0] left at 0.
				iRet = jniFaceDetect(imgData, buffer, width, height);
			} catch (Throwable e) {
				return -8;
			}

			if (iRet == 0) {

				// A count below 0 or above the caller's capacity is discarded, leaving facenums[0]
				// at 0 so no rects are written; rects must hold that many non-null entries.
				if (buffer[0] >= 0 && buffer[0] <= faceNum) {
					facenums[0] = buffer[0];
				}

				// Records follow the count. Type 3 packs 5 ints per face from index 1, and other
				// types pack 8 ints from index 2. For face 1 of type 3, left is at 6 and
				// confidence at 10; for type 1, left is at 10 and confidence at 16.
				int step = 8;
				int offset = 2;
				if (3 == type) {
					step = 5;
					offset = 1;
				}
				for (int i = 0; i < facenums[0]; i++) {
					rects[i].left = buffer[i * step + offset];
					rects[i].top = buffer[i * step + 1 + offset];
					rects[i].right = buffer[i * step + 2 + offset];
					rects[i].bottom = buffer[i * step + 3 + offset];
					if (3 == type) {
						rects[i].confidence = buffer[i * step + 4 + offset] / 1000.0f;
					}
					// Types other than 1 and 3 leave confidence as it was.
					if (1 == type) {
						rects[i].confidence = buffer[i * step + 6 + offset] / 1000.0f;
					}
				}
			}

			return iRet;
		}
	}

	public int argbToGray(byte[] pDstArgb, byte[] pSrcGray, int iWidth,
			int iHeight) {

		int ret = -8;

		if (!loaded) {
			return ret;
		}

		// ret stays -8 if the native call throws, since the assignment never completes.
		try {
			ret = jniARGBtoGray(pDstArgb, pSrcGray, iWidth, iHeight);
		} catch (Throwable e) {

		}

		return ret;
	}

	public int getFaceQuality(byte[] iRet, int[] TheInfo_0_pose_1_light, QualityResult result,
			int theInfo, int modle) {

		int ret = -8;

		if (!loaded) {
			return ret;
		}

		// Native code writes the scores here; result is touched only when it returns 0.
		float[] buffer = new float[20];

		ret = getFaceQualityRaw(iRet, TheInfo_0_pose_1_light, buffer, theInfo, modle);

		if (ret == 0) {
			fillResult(buffer, result);
		}

		return ret;
	}

	public int getFaceQualityRaw(byte[] iRet, int[] TheInfo_0_pose_1_light, float[] buffer,
			int theInfo, int modle) {

		int ret = -8;

		if (!loaded) {
			return ret;
		}

		try {
			ret = jniGetFaceQuality(iRet, null, theInfo, modle,
					TheInfo_0_pose_1_light, buffer, null);
		} catch (Throwable e) {

		}

		return ret;
	}

	public int getFaceQualityDefault(byte[] iRet, int[] TheInfo_0_pose_1_light,
			QualityResult result, int theInfo, int modle) {
		int ret = -8;

		if (!loaded) {
			return ret;
		}

		float[] buffer = new float[20];
		// Preset before the native call, so it reaches qualityScore9 unless native code overwrites
		// slot 9.
		buffer[9] = 2;
		ret = getFaceQualityRaw(iRet, TheInfo_0_pose_1_light, buffer, theInfo, modle);

		if (ret == 0) {
			fillResult(buffer, result);
		}

		return ret;
	}

	private int fillResult(float[] buffer, QualityResult result) {
		result.qualityScore0 = buffer[0];
		result.qualityScore1 = buffer[1];
		result.qualityScore2 = buffer[2];
		result.qualityScore3 = buffer[3];
		result.qualityScore4 = buffer[4];
		result.qualityScore5 = buffer[5];
		result.qualityScore6 = buffer[6];
		result.qualityScore7 = buffer[7];
		result.qualityScore8 = buffer[8];
		result.qualityScore9 = buffer[9];
		// buffer[10] and buffer[16] carry packed bytes in their bit patterns
		int i = Float.floatToIntBits(buffer[10]);
		result.qualityScore10 = (byte) (i >> 0);
		result.qualityScore11 = (byte) (i >> 8);
		result.qualityScore12 = (byte) (i >> 16);
		result.qualityScore13 = (byte) (i >> 24);
		result.qualityScore14 = buffer[11];
		result.qualityScore15 = buffer[12];
		result.qualityScore16 = buffer[13];
		result.qualityScore17 = buffer[14];
		result.qualityScore18 = buffer[15];
		int j = Float.floatToIntBits(buffer[16]);
		result.qualityScore19 = (byte) (j >> 0);
		// The arithmetic shift keeps the upper 24 bits with their sign.
		result.qualityScore20 = j >> 8;
		return 0;
	}
	
	public static int getSdkVersion(long[] version) {
		int ret = -8;

		if (!loaded) {
			return ret;
		}

		try {
			ret = jniGetFaceDetectSDKVersion(version);
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return ret;
	}
	
	public static class QualityResult {

        public float qualityScore0;

        public float qualityScore1;

        public float qualityScore2;

        public float qualityScore3;

        public float qualityScore4;

        public float qualityScore5;

        public float qualityScore6;

        public float qualityScore7;

        public float qualityScore8;

        public float qualityScore9;

        public byte qualityScore10;

        public byte qualityScore11;

        public short qualityScore12;

        public byte qualityScore13;

        public float qualityScore14;

        public float qualityScore15;

        public float qualityScore16;

        public float qualityScore17;

        public float qualityScore18;

        public byte qualityScore19;

        public int qualityScore20;

    }

	public static synchronized FaceDetect getInstance(Context context) {
		if (null == instance) {
			instance = new FaceDetect();
		}

		// Uses the same order as the static block, through LibraryLoader; nothing is tried if
		// LibraryLoader.getInstance returns null.
		if (!loaded) {
			LibraryLoader libLoader = LibraryLoader.getInstance(context);
			if (libLoader != null) {
				if (FaceLiveDetect.isX86Device()) {
					if (!loaded) {
						loaded = libLoader.loadLibrary("FaceLiveDetect_x86");
					}

					if (!loaded) {
						loaded = libLoader.loadLibrary("FaceDetect_x86");
					}
				}

				if (!loaded) {
					loaded = libLoader.loadLibrary("FaceLiveDetect");
				}

				if (!loaded) {
					loaded = libLoader.loadLibrary("FaceDetect");
				}
			}
		}
		return instance;
	}
	
	public static FaceDetect instance = null;


	public static class FaceRect {
		public int left = 0;
		public int top = 0;
		public int right = 0;
		public int bottom = 0;
		/**
		 * Set only for types 1 and 3, as the native value divided by 1000.
		 */
		public float confidence = 0;
	}
}
