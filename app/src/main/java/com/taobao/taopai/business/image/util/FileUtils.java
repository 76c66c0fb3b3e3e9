/*
 * Static helpers that delete a file or a whole directory tree, and that read a whole file into a
 * String, either from disk or from the app's assets. Each reader fills a 2048-char buffer in a
 * loop until read returns no more characters.
 */
package com.taobao.taopai.business.image.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class FileUtils {

    /**
     * Recurses depth-first, so each directory is emptied before its own delete call, because a
     * directory that still has entries cannot be removed. The boolean results of delete are not
     * checked.
     */
    public static void deleteFile(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                deleteFile(files[i]);
            }
        }
        file.delete();
    }

    /**
     * The path form deletes only when something exists at the path.
     */
    public static void deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            deleteFile(file);
        }
    }

    /**
     * Read the file contents as a string.
     *
     * @param file
     *     The file to read.
     * @param charset
     *     How to decode the file's bytes into characters.
     * @return The contents of the file as a String.
     */
    public static String readFile(File file, Charset charset) {
        FileInputStream fis = null;
        try {
            char[] buf = new char[2048];
            fis = new FileInputStream(file);
            // available() only sets the builder's starting capacity; the loop still reads to the
            // end of the stream.
            StringBuilder builder = new StringBuilder(fis.available());
            BufferedReader reader = new BufferedReader(new InputStreamReader(fis, charset));
            int numRead = 0;
            while ((numRead = reader.read(buf)) > 0) {
                builder.append(buf, 0, numRead);
            }
            reader.close();
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after an exception has been printed, so callers get null for a missing or
        // unreadable file. The finally block has already closed the stream.
        return null;
    }

    /**
     * Reads an asset by its relative path using the platform default charset. An IOException, such
     * as a missing asset, returns an empty string rather than null.
     */
    public static String readFile(String path, Context context) {
        try {
            // read file, human readable string
            char[] buf = new char[2048];
            InputStream is = context.getAssets().open(path);
            StringBuilder builder =new StringBuilder(10 + is.available());
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            int numRead = 0;
            while ((numRead = reader.read(buf)) > 0) {
                builder.append(buf, 0, numRead);
            }
            reader.close();
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return builder.toString();
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Decodes with the platform default charset.
     */
    public static String readFile(File file) {
        return readFile(file, Charset.defaultCharset());
    }
}
