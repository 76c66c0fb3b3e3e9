package com.taobao.taopai.business.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.StatFs;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class FileUtil {

	/**
	 * Read bytes from file.
	 * This method not handle exception.
	 * @param file The file to be read.
	 * @return Bytes from file.
	 */
	public static byte[] readUnchecked(File file)
			throws Exception {
		FileInputStream fis = new FileInputStream(file);
		try {
			FileChannel ch = fis.getChannel();
			try {
				// The cast to int limits this to files under 2 GiB; a single read call fills the
				// buffer, and the whole backing array is returned even if fewer bytes arrived.
				ByteBuffer buffer = ByteBuffer.allocate((int)ch.size());
				ch.read(buffer);
				return buffer.array();
			} finally {
				ch.close();
			}
		} finally {
			fis.close();
		}
	}

	/**
	 * Read bytes from file.
	 * If exists error, this method return null.
	 * @param file The file to be read. 
	 * @return Bytes from file.
	 */
	public static byte[] read(File file) {
		FileInputStream fis = null;
		FileChannel ch = null;
		try {
			if (!file.exists()) {
				return null;
			}
			fis = new FileInputStream(file);
			ch = fis.getChannel();
			ByteBuffer buffer = ByteBuffer.allocate((int)ch.size());
			ch.read(buffer);
			return buffer.array();
		} catch (Exception e) {
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
				}
			}
			if (ch != null) {
				try {
					ch.close();
				} catch (IOException e) {
				}
			}
		}
		return null;
	}

	/**
	 * Find a file in the subdirectory of 'parent'.
	 * @param parent The parent directory of files.
	 * @param level How many levels deep to be found.
	 * @param filter FileFilter.
	 * @return Non null if succeed
	 */
	public static File findChild(
			final File parent,
			final int level,
			final FileFilter filter) {
		return findChild(parent, level, filter, new FileFilter() {
			@Override
			public boolean accept(File file) {
				// Directories always pass so the recursive search can descend into them even when
				// the filter rejects them.
				return filter.accept(file) || file.isDirectory();
			}
		});
	}

	private static File findChild(
			final File parent,
			final int level,
			final FileFilter filter,
			final FileFilter acceptFilter) {
		// The parent itself is tested first, so a matching parent is returned before any child is
		// listed.
		if (filter.accept(parent)) {
			return parent;
		}
		final File[] children = parent.listFiles(acceptFilter);
		// listFiles returns null for a non-directory or an I/O error, which ends this branch of
		// the search.
		if (children == null) {
			return null;
		}
		for (File child : children) {
			if (filter.accept(child)) {
				return child;
			}
		}
		// Level 0 checks direct children only; each recursion lowers it by one, so a negative
		// level never stops early and searches the whole tree.
		if (level == 0) {
			return null;
		}
		for (File child : children) {
			final File result = findChild(child, level - 1, filter, acceptFilter);
			if (result != null) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Delete a file or a directory recursively.
	 * @param file directory to delete 
	 */
	public static void recursiveDelete(File file) {
		// Children go first because a directory is deleted only once it is empty; failures are not
		// reported.
		if (file.isDirectory()) {
			final File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					recursiveDelete(child);
				}
			}
		}
		file.delete();
	}

	/**
	 * Find a file in directories.
	 * @param parents Directories to find.
	 * @param path Sub path in 'parents'.
	 * @return If succeed, the file. or null.
	 */
	public static File findPath(File[] parents, String path) {
		// Parents are tried in array order and the first existing match wins.
		for (File parent : parents) {
			File child = new File(parent, path);
			if (child.exists()) {
				return child;
			}
		}
		return null;
	}

	/**
	 * Checked delete file.
	 * @param file file to delete.
	 */
	public static void delete(File file) {
		try {
			file.delete();
		} catch (SecurityException e) {
		}
	}

	/**
	 * Check specific uri path exist
	 */
	public static boolean isContentUriFileExist(Context context, Uri uri) {

		if (context == null) {
			return false;
		}

		ContentResolver resolver = context.getContentResolver();

		try {
			// The descriptor is opened only to prove the uri is readable, then closed at once.
			AssetFileDescriptor afd = resolver.openAssetFileDescriptor(uri, "r");
			if (afd == null) {
				return false;
			} else {
				try {
					afd.close();
				} catch (IOException e) {
					// Ignore failures while closing.
				}
			}

		} catch (FileNotFoundException e) {
			return false;
		}
		return true;
	}

	public static void copy(File src, File dst) throws IOException {
		final File dd = dst.getParentFile();
		// getParentFile is null for a bare name with no directory part.
		if(dd != null) {
			dd.mkdirs();
		}
		FileInputStream fis = new FileInputStream(src);
		try {
			FileOutputStream fos = new FileOutputStream(dst);
			try {
				// Both streams are closed in reverse order of opening even when the copy throws.
				IOUtil.copy(fis, fos);
			} finally {
				fos.close();
			}
		} finally {
			fis.close();
		}
	}

	public static void copy(File src, ParcelFileDescriptor dst) throws IOException {
		FileInputStream fis = new FileInputStream(src);
		try {
			// Closing this stream may also close the descriptor it wraps, so dst may be unusable
			// after the call.
			FileOutputStream fos = new FileOutputStream(dst.getFileDescriptor());
			try {
				IOUtil.copy(fis, fos);
			} finally {
				fos.close();
			}
		} finally {
			fis.close();
		}
	}

	public static void copy(ParcelFileDescriptor src, File dst) throws IOException {
		FileInputStream fis = new FileInputStream(src.getFileDescriptor());
		try {
			FileOutputStream fos = new FileOutputStream(dst);
			try {
				IOUtil.copy(fis, fos);
			} finally {
				fos.close();
			}
		} finally {
			fis.close();
		}
	}

	/**
	 * get file size
	 *
	 * @return -1表示文件不存在，0 表示文件大小为0
	 */
	public static long getFileSize(String path) {
		if(path == null) {
			return -1;
		}
		File f= new File(path);
		// Directories and missing paths both give -1; an existing empty file gives 0.
		if(!f.isFile()){
			return -1;
		}
		return f.length();
	}

	/**
	 * Get the number of megabytes available on external disk.
	 */
	public static float megabytesAvailable(final Context context) {
		// From Q onward the app-specific pictures directory is measured instead of the shared
		// storage root.
		File path = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q
				? context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
				: Environment.getExternalStorageDirectory();

		if (path == null || !path.exists()) {
			return 0;
		}
		StatFs stat = new StatFs(path.getAbsolutePath());
		final long blockSize;
		final long availableBlocks;
		// The long getters exist from API 18; the int ones can overflow on large volumes.
		if (android.os.Build.VERSION.SDK_INT >= 18) {
			blockSize = stat.getBlockSizeLong();
			availableBlocks = stat.getAvailableBlocksLong();
		} else {
			blockSize = stat.getBlockSize();
			availableBlocks = stat.getAvailableBlocks();
		}
		// For example, 4096-byte blocks times 256000 free blocks give 1000 megabytes.
		return blockSize * availableBlocks / (float)(1024 * 1024);
	}
}
