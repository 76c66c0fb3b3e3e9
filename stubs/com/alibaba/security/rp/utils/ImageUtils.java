// Stand-in for the real-person verification SDK class com.alibaba.security.rp.utils.ImageUtils: the MD5 of an image
// file, and saving image bytes to a file of the app's cache.
package com.alibaba.security.rp.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.MessageDigest;

public class ImageUtils {

    /** Lower-case hex MD5 of the file's bytes, or null when it cannot be read. */
    public static String md5File(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                md5.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : md5.digest()) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /** Saves the image bytes to a new file in the app's cache folder; its path, or null on failure. */
    public static String saveImage(byte[] data, Context context) {
        if (data == null || context == null) {
            return null;
        }
        File file = new File(context.getCacheDir(), "rp_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return file.getPath();
        } catch (Exception e) {
            return null;
        }
    }
}
