/*
 * Runs the face beauty loop on its own thread: sets up the native GL environment, enables the
 * effect on the given TaoLive, then calls doFacebeauty about every 30 ms until destoryBeauty
 * clears the flag. It then disables the effect, releases the GL environment and drops the TaoLive
 * reference, so every GL and beauty call stays on this thread.
 */
package com.taobao.media.taolive;

import com.taobao.living.utils.TBLSLog;
import com.taobao.taolive.TaoLive;

public class GLBeautyRender extends Thread {

	private static final String TAG = "GLBeautyRender";

	/**
	 * Volatile so the loop sees the stop from another thread, after its current pass and sleep.
	 */
	private volatile boolean beautyRunable = true;
	private volatile TaoLive taoLive = null;

	public GLBeautyRender(TaoLive taoLive) {
		TBLSLog.i(TAG, "GLBeautyRender");

		this.taoLive = taoLive;
		this.beautyRunable = true;
	}

	public void destoryBeauty() {
		TBLSLog.i(TAG, "destoryBeauty");

		this.beautyRunable = false;
	}

	public void run() {

		super.run();

		TBLSLog.i(TAG,"initGLInv start");
		initGLInv();
		TBLSLog.i(TAG,"initGLInv end");

		taoLive.enableFacebeauty(" ");
		TBLSLog.i(TAG, "enableFacebeauty");

		while (beautyRunable) {

			taoLive.doFacebeauty();

			try {
				Thread.sleep(30);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
		}

		TBLSLog.i(TAG,"disableFacebeauty start");
		taoLive.disableFacebeauty();
		TBLSLog.i(TAG,"disableFacebeauty end");
		

		releaseGLInv();
		TBLSLog.i(TAG, "releaseGLInv");

		taoLive = null;
	}

	public static native void draw();
	public static native void initGLInv();
	public static native void releaseGLInv();


}
