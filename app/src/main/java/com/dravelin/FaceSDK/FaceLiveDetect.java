/*
 * Static entry points over a native face liveness library, each returning an integer status code.
 * The library is loaded during class initialization, trying the x86 build first on x86 devices,
 * and getInstance retries through LibraryLoader if that failed. Callers run init, then process for
 * each frame, then uninit. init starts the LiveDetect worker thread, process releases it a frame
 * permit, and uninit stops it before native teardown.
 */
package com.dravelin.FaceSDK;

import android.content.Context;
import android.os.Build;

import com.alibaba.security.biometrics.build.LibraryLoader;
import com.dravelin.facedetectv1small.LiveDetect;

public class FaceLiveDetect {
	
	/**
	 * While false, init and uninit return 8 and process returns 18.
	 */
	private static boolean sdkLoaded = false;
	private static boolean initialized = false;
	
	static {
		if (!sdkLoaded && isX86Device()) {
			sdkLoaded = loadLibrary("FaceLiveDetect_x86");
		}
		if (!sdkLoaded) {
			sdkLoaded = loadLibrary("FaceLiveDetect");
		}
	}

	public synchronized static native int THIDInitLiveDetectChannel(int channel, int[] params);

	public synchronized static native int THIDSetMethod(int channel, int[] params, int method);
	
	private synchronized static native int jniInitLiveDetect(int[] param);
	
	public native static int jniLiveDetectProcess(byte[] dstbuf, int[] dstparams); 

	public synchronized native static int jniUninitLiveDetect(); 
	
	public static int init(int width, int height, int[] param) {
		int[] paramList = { 1, 120, 640, 480, 80, 60, 70, 6, 2, 5, 60, 100 };
		int ret = 8;
		
		if (!sdkLoaded) {
			return ret;
		}
		
		// Returns 0 without calling native code, so a new width, height or param is ignored until
		// uninit succeeds.
		if (initialized) {
			return 0;
		}
		
		paramList[0] = width;
		paramList[1] = height;
		// param fills the list from index 2, so it may hold at most 10 values or arraycopy throws.
		if (param != null) {
			System.arraycopy(param, 0, paramList, 2, param.length);
		}
		
		try {
			ret = jniInitLiveDetect(paramList);
		} catch (Throwable e) {
			// A native failure, such as an unlinked method, returns 8 without starting the worker
			// thread.
			return ret;
		}
		
		if (ret == 0) {
			initialized = true;
		}
		
		// Runs once the native call returns, whatever its code; start creates a thread only if
		// none exists.
		LiveDetect.start();
		return ret;
	}
	
	public static int process(byte[] dstbuf, int[] dstparams) {
		int ret = 8;
		
		if (!sdkLoaded || !initialized) {
			return 18;
		}

		try {
			ret = jniLiveDetectProcess(dstbuf, dstparams);
		} catch (Throwable e) {
			return ret;
		}
		
		// Lets the LiveDetect worker, blocked on its semaphore, run another pass for this frame.
		LiveDetect.releaseFrame();
		
		return ret;
	}

	public static int uninit() {
		int ret = 8;
		
		if (!sdkLoaded) {
			return 8;
		}
		
		LiveDetect.stop();
		
		ret = jniUninitLiveDetect();
		if (ret == 0) {
			initialized = false;
		}
		
		return ret;
	}

	/**
	 * Catches any Throwable, including UnsatisfiedLinkError, so a missing library yields false
	 * rather than failing class initialization.
	 */
	public static boolean loadLibrary(String libName) {
		boolean ret = false;
		
		try {
            System.loadLibrary(libName);
            ret = true;
        } catch (Throwable t) {
            t.printStackTrace();
        }
		
		return ret;
	}
	
	public static boolean isX86Device() {   
        
      if ("x86".equalsIgnoreCase(Build.CPU_ABI) || "x86".equalsIgnoreCase(Build.CPU_ABI2))   
          return true;   
        
      if (Build.VERSION.SDK_INT >= 21) {   
            
          final String[] SUPPORTED_ABIS = Build.SUPPORTED_ABIS;   
          if (SUPPORTED_ABIS != null) {   
              for (String arch : SUPPORTED_ABIS) {   
                  // A substring match, so x86_64 also counts.
                  if (arch != null && arch.toLowerCase().contains("x86"))   
                      return true;   
              }   
          }   
      }   
        
      return false;   
    }
	
	/**
	 * The instance is created whether or not a load succeeds.
	 */
	public static synchronized FaceLiveDetect getInstance(Context context) {
		if (null == instance) {
			instance = new FaceLiveDetect();
		}
		if (!sdkLoaded && isX86Device()) {
			sdkLoaded = LibraryLoader.getInstance(context).loadLibrary("FaceLiveDetect_x86");
		}
		if (!sdkLoaded) {
			sdkLoaded = LibraryLoader.getInstance(context).loadLibrary("FaceLiveDetect");
		}

		return instance;
	}
	
	public static FaceLiveDetect instance = null;
	
	public static final String[] tipsChinese = {
        "\u8bf7\u9760\u8fd1", // Move Closer
        "\u8bf7\u8fdc\u79bb", // Move Farther
        "\u68c0\u6d4b\u901a\u8fc7", // Live
        "\u68c0\u6d4b\u672a\u901a\u8fc7", // Not Live
        "\u68c0\u6d4b\u5931\u8d25", // Failure
        "\u6ca1\u6709\u627e\u5230\u4eba\u8138", // No Face
        "\u6ca1\u6709\u627e\u5230\u773c\u775b", // No Eye
        "\u8bf7\u70b9\u5934", // Please Nod
        "\u8bf7\u4fdd\u8bc1\u4ec5\u4e00\u4eba\u4f7f\u7528", // Not single face
        "\u8bf7\u6447\u5934", // Please Shake your head
        "\u8bf7\u770b\u5c4f\u5e55", // Please look at the screen
        };
	
	/**
	 * Index-aligned with tipsChinese; both hold 11 entries.
	 */
	public static final String[] tipsEnglish = {
        "move closer", // Move Closer
        "move farther", // Move Farther
        "live", // Live
        "not live", // Not Live
        "failure", // Failure
        "no face", // No Face
        "no eye", // No Eye
        "nod", // Please Nod
        "not single face", // Not single face
        "Shake Head", // Please Shake your head
        "Look at Screen", // Please look at the screen
 };
}
