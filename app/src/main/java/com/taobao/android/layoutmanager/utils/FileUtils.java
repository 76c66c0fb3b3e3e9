/*
 * Deletes files or whole directory trees, and reads or writes a whole file as text in a named
 * charset or the platform default charset. Errors are printed and swallowed rather than thrown:
 * readFile returns null on failure and writeFile returns normally, so callers cannot tell a failed
 * write from a successful one.
 */
package com.taobao.android.layoutmanager.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

public class FileUtils {
    /**
     * Recurses depth-first so each directory is emptied before its own delete is attempted; the
     * boolean result of delete is ignored, so a failed delete goes unreported.
     */
    public static void deleteFile(File oldPath) {
        if (oldPath.isDirectory()) {
            File[] files = oldPath.listFiles();
            for (int i = 0; i < files.length; i++) {
                deleteFile(files[i]);
            }
        }
        oldPath.delete();
    }

    /**
     * Existence is checked first, so a missing path is a silent no-op.
     */
    public static void deleteFile(String path) {
        File oldPath = new File(path);
        if (oldPath.exists()) {
            deleteFile(oldPath);
        }
    }

    public static String readFile(File file, String charsetName) {
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            // available() gives a byte count used only as a capacity hint; the builder still grows
            // if the decoded text is longer.
            StringBuilder stringBuilder = new StringBuilder(fileInputStream.available());
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream, charsetName));
            char[] buf = new char[2048];
            int readLen = 0;
            // read returns -1 at end of stream, which ends the loop through the > 0 test.
            while ((readLen = bufferedReader.read(buf)) > 0) {
                stringBuilder.append(buf, 0, readLen);
            }
            bufferedReader.close();
            return stringBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != fileInputStream) {
                    fileInputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Only reached when an exception was caught above.
        return null;
    }

    public static void writeFile(File file, String content, String charset) {
        FileOutputStream fos = null;

        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            // Opening a FileOutputStream truncates any existing content, so the file is replaced
            // rather than appended to.
            fos = new FileOutputStream(file);
            OutputStreamWriter osw = new OutputStreamWriter(fos, charset);
            osw.write(content);
            // The flush is required because only fos is closed in finally; characters still
            // buffered in the writer would otherwise be lost.
            osw.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != fos) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void writeFile(File file, String content) {
        writeFile(file, content, Charset.defaultCharset().name());
    }

    public static String readFile(File file) {
        return readFile(file, Charset.defaultCharset().name());
    }
}
