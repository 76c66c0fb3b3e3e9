/*
 * Reads a whole asset into a String or byte array through IOUtil and closes the stream in finally,
 * even when reading throws.
 */
package com.taobao.taopai.business.util;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public class AssetUtil {

    public static String getString(AssetManager accessor, String path) throws IOException {
        // If open fails, the IOException is thrown before the try, so there is no stream to close.
        InputStream in = accessor.open(path);
        try {
            return IOUtil.toString(in);
        } finally {
            in.close();
        }
    }

    public static byte[] getByteArray(AssetManager accessor, String path) throws IOException {
        InputStream in = accessor.open(path);
        try {
            return IOUtil.toByteArray(in);
        } finally {
            in.close();
        }
    }
}
