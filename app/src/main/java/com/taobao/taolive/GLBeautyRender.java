/*
 * Thread that runs the face beauty loop for one TaoLive instance. run calls native initGLInv,
 * enables beautification, calls doFacebeauty about every 30 ms until stopped, then disables it,
 * calls releaseGLInv and drops the instance.
 */
package com.taobao.taolive;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.living.utils.TBLSLog;

public class GLBeautyRender extends Thread {
	private static final String TAG = "GLBeautyRender";
	private volatile boolean beautyRunable = true;
	private volatile TaoLive taoLive = null;

	static {
		Dog.watch(29, "com.taobao.android:tbmediasdk");
	}
	
	public GLBeautyRender(TaoLive mTaoLive){
		TBLSLog.i(TAG, TAG);
		taoLive = mTaoLive;
		beautyRunable = true;
	}
	
	/**
	 * Only requests the stop. Teardown happens on the render thread after the current iteration
	 * and its sleep.
	 */
	public void destoryBeauty(){
		TBLSLog.i(TAG, "destoryBeauty");
		beautyRunable = false;
	}
	
	public static native void initGLInv();
	public static native void releaseGLInv();
	public static native void draw();
	
	@Override
	public void run() {
		super.run();
		
		TBLSLog.i(TAG, "initGLInv start");
		initGLInv();
		TBLSLog.i(TAG, "initGLInv end");
		taoLive.enableFacebeauty(" ");
		TBLSLog.i(TAG, "enableFacebeauty");
		while (beautyRunable) {
			taoLive.doFacebeauty();
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		TBLSLog.i(TAG, "disableFacebeauty start");
		// shutdown beauty
		taoLive.disableFacebeauty();
		TBLSLog.i(TAG, "disableFacebeauty end");
		releaseGLInv();
		TBLSLog.i(TAG, "releaseGLInv");
		taoLive = null;
	}
}
