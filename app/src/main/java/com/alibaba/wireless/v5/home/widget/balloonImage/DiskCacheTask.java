/*
 * Stores image bytes as ".png" files named by a key the caller passes in, inside one private app
 * directory, and reads them back as bitmaps. The four methods share no fields; each one rebuilds
 * the same directory from DISK_DIR, so they share state only through the files on disk. isEmpty
 * and write pair up as a fill-if-missing check, read decodes a stored file, and clear deletes all
 * entries.
 */
package com.alibaba.wireless.v5.home.widget.balloonImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alibaba.wireless.util.AppUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DiskCacheTask {

	public static final String DISK_DIR = "balloon_image";

	/**
	 * Returns true only after all bytes were written; a failed open or write deletes the partial
	 * file, so isEmpty goes on reporting the key as missing.
	 */
	public static boolean write(String fileName, byte[] bytes) {

		boolean ret = false;

		File fileDir = AppUtil.getApplication()
				.getDir(DISK_DIR, Context.MODE_PRIVATE);
		File pathDir = new File(fileDir.getPath());

		if (!pathDir.exists()) {
			pathDir.mkdirs();
		}

		// read and isEmpty add the same ".png" suffix, so all three must agree for a key to be
		// found.
		File imageFile = new File(pathDir, fileName + ".png");
		// Deleting any existing file first means writing the same key twice replaces the old
		// image.
		if (imageFile.exists()) {
			imageFile.delete();
		}

		FileOutputStream out = null;
		try {
			out = new FileOutputStream(imageFile);
			out.write(bytes);
			out.close();
			ret = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (!ret) {
				imageFile.delete();
			}
		}

		return ret;
	}

	/**
	 * Returns null when the directory or file is absent, or when BitmapFactory cannot decode the
	 * bytes.
	 */
	public static Bitmap read(String fileName) {

		Bitmap bitmap = null;

		File fileDir = AppUtil.getApplication()
				.getDir(DISK_DIR, Context.MODE_PRIVATE);
		File pathDir = new File(fileDir.getPath());
		if (pathDir.exists()) {
			File imageFile = new File(pathDir, fileName + ".png");
			if (imageFile.exists()) {
				FileInputStream fis = null;
				try {
					fis = new FileInputStream(imageFile);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				bitmap = BitmapFactory.decodeStream(fis);
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return bitmap;
	}

	/**
	 * Checks only that a file exists for the key, not its size or content.
	 */
	public static boolean isEmpty(String fileName) {

		boolean empty = true;

		File fileDir = AppUtil.getApplication()
				.getDir(DISK_DIR, Context.MODE_PRIVATE);
		File pathDir = new File(fileDir.getPath());
		if (pathDir.exists()) {
			File imageFile = new File(pathDir, fileName + ".png");
			if (imageFile.exists()) {
				empty = false;
			}
		}

		return empty;
	}

	/**
	 * Deletes each file in the directory but keeps the directory itself.
	 */
	public static void clear() {
		File fileDir = AppUtil.getApplication()
				.getDir(DISK_DIR, Context.MODE_PRIVATE);
		File pathDir = new File(fileDir.getPath());
		if (pathDir.exists()) {
			File[] files = pathDir.listFiles();
			for(int i = 0; i < files.length; i++) {
				files[i].delete();
			}
		}
	}
}
