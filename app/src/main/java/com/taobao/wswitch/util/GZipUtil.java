/*
 * GZIP compression and decompression of strings. compress gzips the text's bytes and decodes the
 * compressed bytes with the given charset; uncompress encodes with that charset, inflates, and
 * decodes the output with the platform default. Blank input returns null from both. On failure
 * compress returns the original text, while uncompress returns null.
 */
package com.taobao.wswitch.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import mtopsdk.common.util.TBSdkLog;

/**
 * GZIP的压缩与解压处理<br>
 * 
 */
public class GZipUtil {

	/**日志层级tag*/
	private static final String TAG = "wswitch.GZipUtil";
	
	/**
	 * Gzip压缩<br>
	 * 
	 * @param content 待压缩的内容
	 * @param charset 字符集编码
	 * @return 压缩后的内容, 压缩失败时返回原内容
	 */
	public static String compress(String content, final String charset) {
		if (StringUtils.isBlank(content)) {
			return null;
		}
		String compressContent = content;
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		
		try {
			GZIPOutputStream gos = new GZIPOutputStream(os);
			gos.write(content.getBytes());
			// Closing finishes the GZIP stream and writes its trailer into os, so the buffer must
			// not be read before this.
			gos.close();
			
			compressContent = os.toString(charset);
		} catch (IOException e) {
			TBSdkLog.w(TAG, "[compress]gzip compress action fail ! content:" + content + ",msg:", e);
		}
		
		return compressContent;
	}
	
	/**
	 * Gzip解压缩<br>
	 * 
	 * @param content 待解压缩的内容
	 * @param charset 字符集编码
	 * @return 解压缩后的内容, 失败时返回null
	 */
	public static String uncompress(String content, final String charset) {
		String unCompressContent = null;
		
		if (StringUtils.isBlank(content)) {
			return unCompressContent;
		}
		
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		ByteArrayInputStream ins = null;
		GZIPInputStream gins = null;
		
		try {
			ins = new ByteArrayInputStream(content.getBytes(charset));
			gins = new GZIPInputStream(ins);
			byte[] buffer = new byte[256];
			int n;
			
			// Reads in 256-byte chunks until read returns -1 at the end of the stream.
			while ((n = gins.read(buffer)) >= 0) {
				os.write(buffer, 0, n);
			}
			
			unCompressContent = os.toString();
		} catch (Exception e) {
			TBSdkLog.w(TAG, "[uncompress]gzip uncompress action fail! content:" + content + ",msg:", e);
		} finally {
			if (gins != null) {
				try {
					gins.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
		
		return unCompressContent;
	}
	
}
