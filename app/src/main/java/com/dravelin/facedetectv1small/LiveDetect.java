package com.dravelin.facedetectv1small;

import android.util.Log;

import com.alibaba.security.biometrics.build.LiveDetector;
import com.dravelin.FaceSDK.FaceLiveDetect;

import java.util.concurrent.Semaphore;

public class LiveDetect {
	
	private static boolean loaded = false;
	private static LiveDetectThread detectThread;
	/**
	 * One permit at most: each frame wakes the worker once, and extra releases between waits
	 * collapse into a single wakeup.
	 */
	private final static Semaphore frameSemaphore = new Semaphore(1);
	
	static {
		if (!loaded && FaceLiveDetect.isX86Device()) {
			loaded = FaceLiveDetect.loadLibrary("FaceLiveDetect_x86");
		}
		
		if (!loaded) {
			loaded = FaceLiveDetect.loadLibrary("FaceLiveDetect");
		}
	}
	
	private static native int jniLive3DDetectWorking(int movementType); 
	
	public static int start() {
		if (detectThread == null) {
			detectThread = new LiveDetectThread();
			// running is set before start so the loop is entered on the first check.
			detectThread.setRunning(true);
			detectThread.start();
		}
		return 0;
	}
	
	public static int runLive3DDetect(MovementType type) {
		int ret = -8;
		int movementType = type.ordinal();
		
		try {
			ret = jniLive3DDetectWorking(movementType);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		return ret;
	}

	public static int stop() {
		if (detectThread != null) {
			detectThread.setRunning(false);
			try {
				// The permit is released before join so a worker blocked in acquire can see
				// running is false and exit.
				releaseFrame();
				detectThread.join();
			} catch (InterruptedException e) {
			}
			detectThread = null;
		}
		return 0;
	}
	
	public static int releaseFrame() {
		
		// Taking all permits, then adding back one, keeps the count at exactly 1, never more.
		synchronized (frameSemaphore) {
			frameSemaphore.drainPermits();
			frameSemaphore.release();
		}
		
		return 0;
	}
	
	public static class LiveDetectThread extends Thread {

		/**
		 * This flag is volatile, so the worker sees the change made by stop().
		 */
		private volatile boolean running = true;
		
		public void setRunning(boolean running) {
			this.running = running;
		}
		
		public static boolean working = false;
		
		@Override
		public void run() {
			while (running) {
					MovementType type = MovementType.Idle;
				long startTime = System.currentTimeMillis();
					working = true;
				LiveDetect.runLive3DDetect(type);
				long costTime = System.currentTimeMillis() - startTime;
				// A native call under 10 ms is taken to mean there was no work, so the thread
				// sleeps until the next frame; longer calls loop again at once.
				if (costTime < 10) {
						working = false;
					try {
						frameSemaphore.acquire();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} else {
						working = true;
					if (LiveDetector.debug)
					    Log.d("LiveDetect", "THIDLive3DDetectProcess_Working costTime = " + costTime + "ms");
				}
			}
		}
	}
	
	/**
	 * Indexed by MovementType ordinal; the order must match that enum.
	 */
	public static final String[] tips = { 
		"\u8bf7\u51dd\u89c6\u5c4f\u5e55",//Please stare at the screen
		"\u8bf7\u6447\u5934",//Please shake your head
		"\u8bf7\u70b9\u5934",//Please nod your head
		"\u8bf7\u5411\u5de6\u8f6c",//Please turn your head to the left
		"\u8bf7\u5411\u53f3\u8f6c",//Please turn your head to the right
		"3D\u68c0\u6d4b",//3D detection
		"\u7a7a\u95f2",//Idle
		"\u5f20\u5634",//Please open your mouth
		"\u4e0a\u4e0b\u52a8\u624b\u673a",//Please move the phone
		"\u7728\u773c"//Please blink
	    };
	
	/**
	 * Indexed by LiveResult ordinal; the order must match that enum.
	 */
	public static final String[] resultMessages = { 
		"\u65e0\u9519\u8bef",//NoError
		"\u6d3b\u4f53",//IsLive
		"\u975e\u6d3b\u4f53",//NotLive
		"\u65e0\u4eba\u8138",//NoFace
		"\u591a\u5f20\u4eba\u8138",//NotSingleFace
		"\u8bf7\u9760\u8fd1",//MoveCloser
		"\u8bf7\u8fdc\u79bb",//MoveFarther
		"\u68c0\u6d4b\u9519\u8bef",//FaceDetectError
		"\u6d3b\u4f53\u9519\u8bef",//LiveDetectError
		"\u52a8\u4f5c\u5f02\u5e38",//BadMovementType
		"\u80a4\u8272\u5f02\u5e38",//BadColor
		"3D\u7ed3\u6784\u5f02\u5e38",//Bad3DStructure
		"\u8fde\u7eed\u6027\u5f02\u5e38"//BadContinuity
		};

	public static class LiveDetectInfo {
		public int value0;
		public int value1;
		public int value2;
		public int value3;
		public int value4;
		public int value5;

		public LiveDetectInfo() {
			value0 = 0;
			value1 = 0;
			value2 = 0;
			value3 = 0;
			value4 = 0;
			value5 = 0;
		}
	}

	public static enum LiveResult {
		NoError,
		IsLive,
		NotLive,
		NoFace,
		NotSingleFace,
		MoveCloser,
		MoveFarther,
		FaceDetectError,
		LiveDetectError,
		BadMovementType,
		BadColor,
		Bad3DStructure,
		BadContinuity;
	}

	/**
	 * The ordinal is passed to native code, so reordering the constants changes what is sent.
	 */
	public static enum MovementType {
		KeepStill,
		ShakeHead,
		NodHead,
		LeftShakeHead,
		RightShakeHead,
		Movement3D,
		Idle,
		OpenMouth,
		MovePhone,
		BlinkEye;
	}
}
