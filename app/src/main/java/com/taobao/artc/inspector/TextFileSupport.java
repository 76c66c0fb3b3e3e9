/*
 * Static helpers that read a file whole, its first line, or all its lines as US-ASCII, and turn
 * space-separated numbers into int arrays. The int readers build on readLine or readLines plus
 * toIntArray, so a malformed number surfaces as an exception rather than as a null result.
 */
package com.taobao.artc.inspector;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.belrevia.Dog;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class TextFileSupport {

    static {
        Dog.watch(30, "com.taobao.android:artc_engine_aar");
    }

    /**
     * Splits the first line on single spaces, so "1 2 3" gives {1, 2, 3}; two spaces in a row give
     * an empty token, which Integer.parseInt rejects.
     */
    @Nullable
    public static int[] readIntArray(String path) throws Exception {
        String line = readLine(path);
        String[] values = line.split(" ");
        return toIntArray(values);
    }

    /**
     * Takes zero-based column col of each line split on single spaces: for lines "0 10" and "1 20"
     * with col 1 the result is {10, 20}. A line with too few columns throws
     * ArrayIndexOutOfBoundsException, and the lines array is reused to hold the picked values.
     */
    @Nullable
    public static int[] readIntTableCol(String path, int col) throws Exception {
        String[] lines = readLines(path);
        for (int i = 0; i < lines.length; i++) {
            String[] values = lines[i].split(" ");
            lines[i] = values[col];
        }
        return toIntArray(lines);
    }

    public static String readString(String path) throws Exception {
        try (FileInputStream in = new FileInputStream(path)) {
            return readString(in, StandardCharsets.US_ASCII);
        }
    }

    /**
     * Copies the stream into memory in 40960-byte chunks until read returns -1, then decodes all
     * bytes at once, so a multi-byte character split across chunks still decodes whole; the stream
     * is left open for the caller.
     */
    public static String readString(InputStream in, Charset charset) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[40960];
        for (int len; (len = in.read(buffer)) >= 0; ) {
            out.write(buffer, 0, len);
        }
        return new String(out.toByteArray(), charset);
    }

    /**
     * Returns null for an empty file, as BufferedReader.readLine does at end of stream.
     */
    public static String readLine(String path) throws Exception {
        try (FileInputStream in = new FileInputStream(path)) {
            BufferedReader br = new BufferedReader(new InputStreamReader(in, StandardCharsets.US_ASCII));
            return br.readLine();
        }
    }

    public static String[] readLines(String path) throws Exception {
        try (FileInputStream in = new FileInputStream(path)) {
            BufferedReader br = new BufferedReader(new InputStreamReader(in, StandardCharsets.US_ASCII));
            List<String> lines = new ArrayList<>();
            for (String line; (line = br.readLine()) != null; ) {
                lines.add(line);
            }
            return lines.toArray(new String[0]);
        }
    }

    static int[] toIntArray(@NonNull String[] strings) throws Exception {
        int len = strings.length;
        int[] values = new int[len];
        for (int i = 0; i < strings.length; i++) {
            String value = strings[i];
            values[i] = Integer.parseInt(value);
        }
        return values;
    }

    /**
     * Parses the first line in the given radix, so "ff" with radix 16 gives 255.
     */
    public static int readInt(@NonNull String path, int radix) throws Exception {
        String line = readLine(path);
        return Integer.parseInt(line, radix);
    }

    /**
     * Returns the first line that starts with prefix, in array order, or null when none does.
     */
    static String findLine(@NonNull String[] lines, @NonNull String prefix) throws IOException {
        for (String line : lines) {
            if (line.startsWith(prefix)) {
                return line;
            }
        }
        return null;
    }
}
