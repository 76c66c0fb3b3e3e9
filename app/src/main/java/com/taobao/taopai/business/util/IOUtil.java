/*
 * Reads whole streams, readers and files into UTF-8 strings or byte arrays, and copies one stream
 * into another. Each works through a buffered loop that runs until read reports end of input. Only
 * the File overload opens and closes its own stream; the others leave closing to the caller.
 */
package com.taobao.taopai.business.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

public class IOUtil {
	public static String toString(InputStream ist) throws IOException {
		final Reader reader = new InputStreamReader(ist, StandardCharsets.UTF_8);
		return toString(reader);
	}

	/**
	 * The whole file as UTF-8 text.
	 */
	public static String toString(File file) throws IOException {
		try (InputStream ist = new FileInputStream(file)) {
			return toString(ist);
		}
	}

	/**
	 * Reads to end of stream; the stream is not closed here.
	 */
	public static byte[] toByteArray(InputStream ist) throws IOException {
		ByteArrayOutputStream ost = new ByteArrayOutputStream();
		copy(ist, ost);
		return ost.toByteArray();
	}

	public static String toString(Reader reader) throws IOException {
		final StringWriter writer = new StringWriter();
		final char[] buffer = new char[4096];
		while (true) {
			int size = reader.read(buffer);
			// read returns -1 at end of input; a count of 0 writes nothing and the loop goes on.
			if (0 > size) {
				break;
			}
			writer.write(buffer, 0, size);
		}
		return writer.toString();
	}

	public static void copy(InputStream ist, OutputStream ost) throws IOException {
		byte[] buf = new byte[4096];
		int byteCount;
		// Copies only byteCount bytes of each 4096-byte read, so a short final read such as 100
		// bytes is not padded.
		while ((byteCount = ist.read(buf)) != -1) {
			ost.write(buf, 0, byteCount);
		}
	}
}
