/*
 * Java side of the native upload library. The library loads when the class initializes. Callers
 * reach its native methods through one shared instance, which covers setup, file upload,
 * live-stream feeding, task resuming, progress, errors and release.
 */
package com.taobao.video.upload;

import java.nio.ByteBuffer;

import pnf.this_.object.does.not.Exist;

public class UploadClientJNI {
	// Load the native library when the class is initialized
	static {
		// If the library is missing, this throws UnsatisfiedLinkError and the class never
		// initializes, so no native method can be reached.
		System.loadLibrary("upload-jni");
	}

	private static UploadClientJNI instance;

	private UploadClientJNI() {
	}

	public static UploadClientJNI getInstance() {
		Exist.mark(Exist.check() ? 1 : 0);
		if (instance == null) {
			instance = new UploadClientJNI();
		}
		return instance;
	}

	public native int upInitialize(int clientType);

	public native int upSetUploadEnv(int uploadEnv);

	public native int upSetConfigPath(String path);

	public native String upStartFileUpload(String filepath);

	public native int upStop();

	public native int upRelease();

	public native int upGetProgress();

	public native int upGetErrorCode();

	public native String upGetErrorString();

	public native int upStartLiveStream();

	public native int upFeedLiveStream(ByteBuffer buf, int flags);

	public native String upResumeLastTask(String context, long time);
}
