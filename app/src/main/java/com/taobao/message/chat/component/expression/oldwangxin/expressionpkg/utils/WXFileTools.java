/*
 * File helpers for expression packages: copy one file, delete a file or directory tree, read a
 * whole file as UTF-8 text, and pass entry-name checks and stream saving to FileUtil. Failures are
 * logged and turned into false or an empty string instead of exceptions, so callers must test the
 * return value.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils;

import android.util.Log;

import com.taobao.message.kit.util.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class WXFileTools {
    private static final String TAG = "WXFileTools";

    /**
     * Creates dst's parent folders and the file itself, then copies in 1 KB chunks; an existing
     * dst is overwritten because FileOutputStream truncates it. Returns true only after flush. Any
     * IOException is logged and gives false, and both streams are closed in finally either way.
     */
    public static boolean copyFile(File src, File dst) {
        InputStream in = null;
        OutputStream out = null;

        try {
            (new File(dst.getParent())).mkdirs();
            dst.createNewFile();
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);
            byte[] buf = new byte[1024];

            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }

            out.flush();
            return true;
        } catch (IOException e) {
            Log.e("WxException", e.getMessage(), e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.e("WxException", e.getMessage(), e);
                }
            }

            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.e("WxException", e.getMessage(), e);
                }
            }

        }

        return false;
    }

    /**
     * Deletes children before their directory, since File.delete fails on a non-empty directory.
     * The results of delete are not checked, so this returns true even when something could not be
     * removed; a missing file also gives true.
     */
    public static boolean deleteFile(File file) {
        if (!file.exists()) {
            return true;
        } else {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; ++i) {
                        deleteFile(files[i]);
                    }
                }
            }

            file.delete();
            return true;
        }
    }

    /**
     * Loads the whole file into memory and decodes it as UTF-8. Any failure, including a missing
     * file, is logged as a warning and returns an empty string, which
     * ExpressionUtils.getLocalExpressions treats like an empty file. The close in finally covers
     * the case where reading throws before the explicit close; closing an already closed
     * FileInputStream does nothing.
     */
    public static String readTextFile(String pathString) {
        FileInputStream e = null;
        try {
            e = new FileInputStream(pathString);
            ByteArrayOutputStream bo = new ByteArrayOutputStream(1024);
            byte[] buffer = new byte[1024];

            int read;
            while ((read = e.read(buffer)) != -1) {
                bo.write(buffer, 0, read);
            }

            e.close();
            byte[] data = bo.toByteArray();
            return new String(data, "UTF-8");
        } catch (Exception ex) {
            Log.w("WXFileTools", "readTextFile filePath:" + pathString, ex);
            return "";
        } finally {
            if (e != null) {
                try {
                    e.close();
                } catch (IOException ex) {
                    Log.e("WxException", ex.getMessage(), ex);
                }
            }
        }
    }

    public static String checkEntryName(String name) {
        return FileUtil.checkEntryName(name);
    }

    public static boolean saveFile(InputStream fromStream, String saveFilePath) {
        return FileUtil.saveFile(fromStream, saveFilePath);
    }
}
