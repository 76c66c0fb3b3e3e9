/*
 * Static helpers for external-storage free space, the temp directory, starting pipeline threads
 * and capability checks.
 */
package com.taobao.video.encoder;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class EncoderUtil {
    public static long getFreeDiskSpace() {
        String status = Environment.getExternalStorageState();

        long freeSpace = 0;
        if (Environment.MEDIA_MOUNTED.equals(status)) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            // Free bytes = available blocks × block size, e.g. 1000 × 4096 = 4,096,000; 0 when
            // storage is not mounted.
            freeSpace = availableBlocks * blockSize;
        }
        return freeSpace;
    }

    public static String getTempFilePath() {
    	String tempFilePath = "";
        String status = Environment.getExternalStorageState();

        // When storage is not mounted the empty string is returned.
        if (Environment.MEDIA_MOUNTED.equals(status)) {
        	File path = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.taobaovideo/");
        	if (!path.exists() ) {
        		path.mkdirs();
        	}
        	
    		// The path is returned whether or not mkdirs succeeded.
    		tempFilePath = path.getAbsolutePath();
        }
        
        return tempFilePath;
    }
    
	public static Thread startThread(Thread thread, Runnable runnable) {

		// A Thread can start only once, so the given thread is reused only if still NEW; a null,
		// running or finished thread is replaced by a new one.
		if (thread != null && thread.getState() == Thread.State.NEW) {
		} else {
			thread = new Thread(runnable);
		}
		thread.start();
		return thread;
	}
	
	public static boolean isCpuSupport(){
        return EncoderJNI.encHasCpuSupport();
	}
	
	public static boolean canUseAAC() {
		// API level 16 is where MediaCodec, used by AacAudioEncoder, became available.
		return Build.VERSION.SDK_INT >= 16;
	}
}
