package com.alibaba.wireless.util;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/** Files: text in and out, the app's assets, and bitmaps kept by name in the app's files folder. */
public final class FileUtil {

    private FileUtil() {
    }

    /** The file's text (UTF-8), or null if it cannot be read. */
    public static String readFromFile(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try {
            return IOUtils.readFromInputStream(new FileInputStream(file));
        } catch (IOException e) {
            return null;
        }
    }

    /** Reads the whole stream and closes it. */
    public static byte[] read(java.io.InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            IOUtils.close(in);
        }
    }

    public static boolean writeToFile(File file, String data) {
        return IOUtils.writeToFile(file, data);
    }

    public static boolean writeToFile(File file, byte[] data) {
        return IOUtils.writeToFile(file, data);
    }

    /** The text of the app's asset of that name, or null if there is none. */
    public static String readAsset(String name) {
        Application app = DisplayUtil.currentApplication();
        if (app == null || name == null) {
            return null;
        }
        try {
            return IOUtils.readFromInputStream(app.getAssets().open(name));
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean saveBitmapToFile(Context context, String name, Bitmap bitmap) {
        return ImageUtil.saveBitmapToFile(context, name, bitmap);
    }

    /** The bitmap saved under that name at full size, or null. */
    public static Bitmap readBitmapFromFile(Context context, String name) {
        return ImageUtil.readBitmapFromFile(context, name, 0, 0);
    }

    public static Bitmap readBitmapFromFile(Context context, String name, int reqWidth, int reqHeight) {
        return ImageUtil.readBitmapFromFile(context, name, reqWidth, reqHeight);
    }

    /** Deletes the bitmap saved under that name. */
    public static boolean deleteBitmapFile(Context context, String name) {
        if (context == null || name == null) {
            return false;
        }
        File file = new File(context.getFilesDir(), name);
        return file.exists() && file.delete();
    }
}
