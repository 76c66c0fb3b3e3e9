package com.alibaba.wireless.util;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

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

    private static final String URI_CACHE_DIR = "uri_file_cache";

    /** The name the content at uri is shown under (its display name), or its last path segment. */
    private static String displayName(Context context, Uri uri) {
        String name = null;
        if ("content".equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri, new String[] {OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    name = cursor.getString(0);
                }
            } catch (RuntimeException ignored) {
                // falls back to the path
            }
        }
        if (name == null) {
            name = uri.getLastPathSegment();
        }
        return name == null ? "file" : new File(name).getName();
    }

    private static File cachedFile(Context context, Uri uri) {
        return new File(new File(context.getCacheDir(), URI_CACHE_DIR), displayName(context, uri));
    }

    /**
     * A file with the content at uri: the file itself for a file uri, else a copy in the app's
     * cache (named as the content is); null if it cannot be read.
     */
    public static File getFileFromUri(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            return new File(uri.getPath());
        }
        File target = cachedFile(context, uri);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return target;
        } catch (IOException | SecurityException e) {
            target.delete();
            return null;
        }
    }

    /** Deletes the cache copy that getFileFromUri made for uri, if any. */
    public static void clearUselessCachedFile(Context context, Uri uri) {
        if (context == null || uri == null || "file".equals(uri.getScheme())) {
            return;
        }
        File cached = cachedFile(context, uri);
        if (cached.exists()) {
            cached.delete();
        }
    }

    /** The size in bytes of the content at uri, 0 if unknown or unreadable. */
    public static long getFileLengthFromUri(Context context, Uri uri) {
        if (context == null || uri == null) {
            return 0;
        }
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            return new File(uri.getPath()).length();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[] {OpenableColumns.SIZE}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getLong(0);
            }
        } catch (RuntimeException ignored) {
            // unknown
        }
        return 0;
    }

    /** The file name's extension in lower case without the dot ("pdf"), "" when there is none. */
    public static String getFileType(String fileName) {
        if (fileName == null) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        if (dot < 0 || dot == fileName.length() - 1) {
            return "";
        }
        return fileName.substring(dot + 1).toLowerCase(Locale.ROOT);
    }
}
