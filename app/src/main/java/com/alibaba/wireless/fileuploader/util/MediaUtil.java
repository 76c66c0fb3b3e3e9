package com.alibaba.wireless.fileuploader.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 多媒体相关工具类.
 *
 */
public class MediaUtil {


	private static final String TAG = "MediaUtil";

	/**
	 * 使用指定的格式和品质保存图片到临时文件.
	 *
	 * @param context	上下文
	 * @param bitmap	图片
	 * @param format	图片压缩格式
	 * @param quality	图片压缩品质
	 * @return 保存后的文件的路径
	 */
	public synchronized static String saveTmp(Context context, Bitmap bitmap, Bitmap.CompressFormat format,
			int quality) {
		// The name is the current millisecond; a numeric suffix is added when a file with that
		// name already exists, so two calls in the same millisecond get separate files.
		String stamp = "tmp_img" + System.currentTimeMillis();
		String fileName = stamp + ".jpg";
		for (int i = 1; context != null && new File(context.getCacheDir(), fileName).exists(); i++) {
			fileName = stamp + "_" + i + ".jpg";
		}
		return saveTmp(context, bitmap, format, quality, fileName);
	}

	/**
	 * 使用指定的格式和品质保存图片到指定的文件.
	 *
	 * @param context	上下文
	 * @param bitmap	图片
	 * @param format	图片压缩格式
	 * @param quality	图片压缩品质
	 * @param fileName	目标文件名
	 * @return 保存后的文件的路径
	 */
	public synchronized static String saveTmp(Context context, Bitmap bitmap, Bitmap.CompressFormat format,
			int quality, String fileName) {
		// An empty string means failure: the context was null or the bitmap could not be written.
		String tmpImgPath = "";
		if (context == null) {
			Log.e(TAG, "saveTmp(), context is null");
		} else {

			// The file goes in the app cache directory, and an existing file with that name is
			// overwritten.
			File f = new File(context.getCacheDir(), fileName);
			if (writeBitmapStreamToFile(bitmap,f, format , quality)) {
				tmpImgPath = f.getPath();
			}
		}
		return tmpImgPath;
	}



	/**
	 * 使用指定的格式和品质将位图写入到指定的文件.
	 *
	 * @param bitmap  位图
	 * @param file    文件
	 * @param format  格式
	 * @param quality 品质
	 * @return 成功返回true, 否则返回false
	 */
	public synchronized static boolean writeBitmapStreamToFile(Bitmap bitmap, File file, Bitmap.CompressFormat format,
			int quality) {
		// A null or recycled bitmap returns false without creating or touching the file.
		if (bitmap != null) {
			FileOutputStream out = null;
			try {
				if (bitmap.isRecycled()) {
					return false;
				}
				out = new FileOutputStream(file);
				if (!bitmap.compress(format, quality, out)) {
					return false;
				}
				out.flush();
				return true;
			} catch (FileNotFoundException e) {
				Log.e(TAG, "writeBitmapStreamToFile()");
				e.printStackTrace();
			} catch (IOException e) {
				Log.e(TAG, "writeBitmapStreamToFile()");
				e.printStackTrace();
			} finally {
				// The stream is closed on success and on failure, and a close error is only
				// printed, so it never turns a true result into false.
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return false;
	}

	
}
