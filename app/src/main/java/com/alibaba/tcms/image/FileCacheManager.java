/*
 * Singleton helpers that write byte arrays to files, read whole files back into memory, check SD
 * card availability and hash bytes to a lowercase hex MD5 string. Errors are logged or swallowed,
 * so callers see failure only as a missing file or a null result, never as an exception.
 */
package com.alibaba.tcms.image;

import android.text.TextUtils;

import com.alibaba.tcms.utils.PushLog;
import com.alibaba.wxlib.util.WXFileTools;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileCacheManager {
	private static final String TAG = "FileCacheManager";

	private static final FileCacheManager instance;

	static {
		ReportUtil.addClassCallTime(130346228);
		instance = new FileCacheManager();
	}

	private FileCacheManager() {
	}

	public static FileCacheManager getInstance() {
		return instance;
	}

	/**
	 * 将一张图片保存至指定文件
	 * 
	 * @param savePath
	 *            保存路径
	 * @param fileName
	 *            文件名称
	 * @param data
	 *            数据
	 */
	public void save(String savePath, String fileName, byte[] data) {
		// Null or empty data writes nothing; otherwise missing parent directories are created and
		// any existing file is deleted, so the file holds exactly the new bytes.
		if (null != data && data.length > 0) {
			File pDirector = new File(savePath);
			if (!pDirector.exists()) {
				pDirector.mkdirs();
			}
			File f = new File(savePath, fileName);
			if (f.exists()) {
				f.delete();
			}
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(f);
				fos.write(data);
				fos.flush();
			} catch (FileNotFoundException e1) {
				// Write errors are only logged; the caller cannot tell whether the file was saved.
				PushLog.w(TAG, "save", e1);
			} catch (IOException e2) {
				PushLog.w(TAG, "save", e2);
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 判断是否有sdcard
	 */
	public boolean hasSdcard() {
		return WXFileTools.isSdCardAvailable();
	}

	/**
	 * 读取指定图片数据
	 * 
	 * @param path
	 *            图片文件路径
	 * @return 返回图片文件字节流
	 */
	public byte[] read(String path) {
		byte[] data = null;
		// Returns null for an empty path, a missing file, or any error while reading, since the
		// catch below leaves data null.
		if (TextUtils.isEmpty(path)) {
			return null;
		} else {
			File f = new File(path);
			if (!f.exists()) {
				return null;
			}
		}
		ByteArrayOutputStream output = null;
		InputStream input = null;
		try {
			input = new FileInputStream(new File(path));
			output = new ByteArrayOutputStream();
			// The file is copied in 1 KB chunks into memory, so the whole file must fit in the
			// heap.
			byte buffer[] = new byte[1024];
			int len = 0;
			while ((len = input.read(buffer)) != -1) {
				output.write(buffer, 0, len);
			}
			data = output.toByteArray();
		} catch (Exception e) {
		} finally {
			try {
				if (input != null) {
					input.close();
				}
			} catch (IOException e) {
			}
			try {
				if (output != null) {
					output.close();
				}
			} catch (IOException e) {
			}
		}
		return data;
	}

	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	public static String toHexString(byte[] b) {
		// Each byte becomes two characters, high nibble first; e.g. 0x3A gives "3" then "a", and
		// 0x05 gives "05".
		StringBuilder sb = new StringBuilder(b.length * 2);
		for (int i = 0; i < b.length; i++) {
			sb.append(HEX_DIGITS[(b[i] & 0xf0) >>> 4]);
			sb.append(HEX_DIGITS[b[i] & 0x0f]);
		}
		return sb.toString();
	}

	/**
	 * 计算字节数据的MD5值
	 */
	public String md5(byte[] content) {
		String hash = null;
		InputStream fis = null;
		try {
			fis = new ByteArrayInputStream(content);
			byte[] buffer = new byte[1024];
			int numRead = 0;
			// MD5 yields 16 bytes, which toHexString turns into a 32-character string; any failure
			// leaves hash null.
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			while ((numRead = fis.read(buffer)) > 0) {
				md5.update(buffer, 0, numRead);
			}
			hash = toHexString(md5.digest());
		} catch (FileNotFoundException e) {
			PushLog.w(TAG, "md5", e);
		} catch (IOException e) {
			PushLog.w(TAG, "md5", e);
		} catch (NoSuchAlgorithmException e) {
			PushLog.w(TAG, "md5", e);
			e.printStackTrace();
		} finally {
			try {
				if (null != fis) {
					fis.close();
				}
			} catch (IOException e) {
			}
			try {
				if (null != fis) {
					fis.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return hash;
	}
}
