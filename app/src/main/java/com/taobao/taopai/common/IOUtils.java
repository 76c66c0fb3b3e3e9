/*
 * Reads a whole file, byte stream or reader into a String, decoding bytes as UTF-8.
 */
package com.taobao.taopai.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

public class IOUtils {

	public static String toString(File file) throws IOException {
		InputStream istream = new FileInputStream(file);
		try {
			return toString(istream);
		} finally {
			// The file stream is closed even when reading throws.
			istream.close();
		}
	}

	/**
	 * The caller's stream is read to the end but not closed.
	 */
	public static String toString(final InputStream istream) throws IOException {
		return toString(new InputStreamReader(istream, StandardCharsets.UTF_8));
	}

	public static String toString(final Reader r) throws IOException {
		final StringWriter w = new StringWriter();
		final char[] buffer = new char[4096];
		for (;;) {
			// Reads in chunks of up to 4096 chars until read returns -1.
			int read = r.read(buffer);
			if (read < 0) {
				break;
			}
			w.write(buffer, 0, read);
		}
		return w.toString();
	}

}
