/*
 * Returns the web container's cache directory and creates it on demand, placing a .nomedia marker
 * inside.
 */
package com.alibaba.wireless.zenlarex.core;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.alibaba.wireless.util.AppUtil;

import java.io.File;
import java.io.IOException;

public class AliWvSetting {
	/**
	 * 获取缓存路径
	 * @return
	 */
	public static File getSDCacheDirectory(){
		File sdDir = null;
		File cacheDir = null;
		Context context = AppUtil.getApplication();
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED); // 判断sd卡是否存在

		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();// 获取根目录
		}

		// Falls back to the app-private directory named aliwv when external storage is not
		// mounted; otherwise the path sits under the external storage root.
		if (sdDir == null) {
			cacheDir = context.getDir("aliwv", Context.MODE_PRIVATE);
		} else {
			cacheDir = sdDir;
		}

		File file = new File(cacheDir, AliWvConstant.TEMP_CACHE_DIR);
		// A plain file at the target path is deleted so that mkdirs can create a directory there.
		if (file.exists() && file.isFile()) {
			file.delete();
		}

		// The .nomedia file is created only when the directory is first made; if creating it
		// fails, the error is logged and the directory is still returned.
		if (!file.exists()) {
			file.mkdirs();
			try {
				File nomedia = new File(file, ".nomedia");
				nomedia.createNewFile();
			} catch (IOException e) {
				Log.e("AliWvSetting", "getSDCacheDirectory: ", e);
			}
		}

		return file;
	}
	
	
}
