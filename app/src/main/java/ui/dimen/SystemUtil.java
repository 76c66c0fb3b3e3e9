/*
 * Static helpers that turn size strings into pixel counts, delete and walk file trees, and guard a
 * storage directory with a lock shared between processes. Screen density and the smallest and
 * largest screen sides are measured once and kept in static fields, so later calls ignore any
 * display change. acquireLock and releaseLock share lockFile, lockChannel and fileLock under the
 * class monitor; release closes the channel, so the next acquire reopens it.
 */
package ui.dimen;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.facebook.common.file.FileTreeVisitor;
import com.taobao.android.dinamic.Dinamic;

import logging.AppInitializer;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.Objects;

public final class SystemUtil {
	
	/**
	 * A value of -1 means not yet measured; the getters below fill these on first use.
	 */
	public static int minPixels = -1;
    public static int maxPixels = -1;

	/**
	 * 拼接结果状态字符串
	 */
	public static String formatResultStatus(int resultStatus, String memo) {
		// memo is concatenated as given, so a null memo appears as the text "null".
		return "resultStatus={" + resultStatus + "};memo={" + memo
				+ "};result={}";
	}

	/**
	 * 删除目录下的所有子文件。
	 */
	public static void deleteChildren(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				// deleteRecursively and deleteChildren call each other, so a directory is emptied
				// before its own delete is attempted; the children's results are ignored.
				deleteRecursively(child);
			}
		}
	}

	/**
	 * 删除指定文件。
	 */
	public static boolean deleteRecursively(File file) {
		if (file.isDirectory()) {
			deleteChildren(file);
		}
		// Only this top-level delete decides the returned boolean.
		return file.delete();
	}
	
	public static float density = -1f;

	/** 解析尺寸值：np 按屏幕密度换算，ap 及纯数字按 375 宽度基准等比缩放 */
	public static int parseSize(Context ctx, Object value, int dft) {
		if (value == null) {
			return dft;
		} else {
			String data = String.valueOf(value);
			String helper = data.toLowerCase();
			if (TextUtils.isEmpty(helper)) {
				if (Dinamic.isDebugable()) {
					AppInitializer.logWarning("size属性为空字符串");
				}
				return dft;
			} else {
				try {
					// For example, with a 1080-pixel short side, "10ap" gives round(1080 * 10 /
					// 375) = round(28.8) = 29.
					int size = 375;
					int screenPx = SystemUtil.getMinScreenPixels(ctx);
					if (density < 0) {
						density = ctx.getResources().getDisplayMetrics().density;
					}
					float densityCache = density;
					if (helper.contains("np")) {
						// The "np" check runs first, and the product is truncated rather than
						// rounded: "10.5np" at density 2.75 gives 28.875, returned as 28.
						float dp = Float.valueOf(Float.parseFloat(helper.replace("np", ""))).floatValue();
						float px = densityCache * dp;
						return (int) px;
					} else if (helper.contains("ap")) {
						float ap = Float.valueOf(Float.parseFloat(helper
								.replace("ap", "")));
						return Math.round(screenPx * (ap / (float) size));
					} else {
						// A bare number scales exactly like "ap".
						float actualPt = Float.parseFloat(helper);
						return Math.round(screenPx * (actualPt / (float) size));
					}
				} catch (NumberFormatException var9) {
					if (Dinamic.isDebugable()) {
						AppInitializer.logError("Dinamic", data, "写法错误，解析出错");
					}
					return dft;
				}
			}
		}
	}

	/**
	 * 获取屏幕的最大像素
	 */
	public static int getMaxScreenPixels(Context ctx) {
		try {
			if (maxPixels < 0) {
				DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
				maxPixels = Math.max(com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getwidthPixels(metrics),
						com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getheightPixels(metrics));
			}
			return maxPixels;
		} catch (Throwable e) {
			// sneakyThrow rethrows the original throwable unchecked; the throw keyword here only
			// tells the compiler the method ends.
			throw sneakyThrow(e);
		}
	}

	/**
	 * 获取屏幕的最小像素
	 */
	public static int getMinScreenPixels(Context ctx) {
		try {
			if (minPixels < 0) {
				DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
				minPixels = Math.min(com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getwidthPixels(metrics),
						com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getheightPixels(metrics));
			}
			return minPixels;
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}
	
	
	public static File lockFile = null;
	public static FileLock fileLock = null;
	public static FileChannel lockChannel = null;

	/**
	 * Acquire a interprocess lock so that multiple processes won't write the
	 * file storage directory.
	 */
	public static synchronized boolean acquireLock(Context context) {
		if (context == null) {
			// With no context there is nothing to lock, so the caller is told it may proceed.
			return true;
		}

		if (null == lockFile) {
			lockFile = new File(context.getFilesDir() + File.separator
					+ "Analytics.Lock");
		}

		boolean exist = lockFile.exists();
		if (!exist) {
			try {
				exist = lockFile.createNewFile();
			} catch (IOException e) {
			}
		}

		// If the lock file cannot be created, locking is skipped and true is returned.
		if (!exist) {
			// 文件锁都不生效，就不再去检测了，return true
			return true;
		}
		if (null == lockChannel) {
			try {
				lockChannel = new RandomAccessFile(lockFile, "rw").getChannel();
			} catch (Exception e) {
				return false;
			}
		}

		FileLock lock = null;
		try {
			// tryLock does not block and returns null while another process holds the lock; a
			// second attempt from this process throws, is caught, and yields false.
			lock = lockChannel.tryLock();
			if (null != lock) {
				fileLock = lock;
				return true;
			}
		} catch (Throwable e) {
		}
		Objects.toString(lock);
		return false;
	}

	/**
	 * Release the process lock to storage file.
	 */
	public static synchronized void releaseLock() {
		if (fileLock != null) {
			try {
				fileLock.release();
			} catch (IOException e) {

			} finally {
				// The fields are cleared even when release or close fails, so a later acquire
				// starts fresh.
				fileLock = null;
			}
		}
		if (lockChannel != null) {
			try {
				lockChannel.close();
			} catch (Exception e) {
			} finally {
				lockChannel = null;
			}
		}
	}

	/**
	 * 递归遍历，执行回调
	 */
	public static void visitFiles(File root, FileTreeVisitor callback,
			int deep) {
		// Called with deep 0, the walk enters directories down to 10 levels below root; anything
		// deeper is skipped silently.
		if (deep > 10) {
			// limit recursion depth
			return;
		}

		File[] files = root.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					visitFiles(file, callback, deep + 1);
				} else {
					// The callback receives only non-directory entries.
					callback.visitFile(file);
				}
			}
		}
	}

	/**
	 * 原样抛出异常，无需声明受检异常
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at run time, so the original exception escapes without being
		// wrapped or declared.
		throw (T) thrown;
	}
}
