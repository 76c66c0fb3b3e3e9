/*
 * Stores resource bytes as files in one directory under the app's internal files directory, naming
 * each file by the hex MD5 of its URL. saveSubResource writes the bytes, and getSubResourceByUrl
 * finds them again by hashing the same URL, so the two must hash identically.
 * getSubResourceByFilePath reads any given path instead. Failures are printed and reported as null
 * or zero rather than thrown, except where getFileSize declares Exception.
 */
package com.alibaba.wireless.zenlarex.pagecache.downloader.SDCardUtil;

import android.text.TextUtils;

import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.zenlarex.pagecache.downloader.StreamUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Res file操作工具类
 */
public class SubResFileUtil {
    /**
     * Resolved once, when the class is first loaded, so the application object must already be
     * reachable at that point.
     */
    private static final File DIR_FILE = new File(AppUtil.getApplication().getFilesDir(),
            "1688quick");

    public static File getSubResourceDir() {
        return DIR_FILE;
    }

    /**
     * 获取file大小
     */
    public static int getFileSize(File file) throws Exception {
        // A missing file yields 0, and the size comes from the stream's available count rather
        // than from File.length.
        int size = 0;
        if (file.exists()) {
            try (FileInputStream ins = new FileInputStream(file)) {
                size = ins.available();
            }
        }
        return size;
    }

    /**
     * 保存子资源
     */
    public static File saveSubResource(String url, byte data[], int length) {
        // Null data or an empty URL gives null before anything touches the disk.
        if (data == null || TextUtils.isEmpty(url)) {
            return null;
        }

        File dir = getSubResourceDir();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // mkdirs can fail without throwing, so existence is checked again before going on.
        if (!dir.exists()) {
            return null;
        }
        // The same URL always maps to the same file name, so saving a URL again replaces its
        // earlier file instead of adding a second one.
        File file = new File(dir, stringToMD5(url));
        if (file.exists()) {
            file.delete();
        }

        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A failed createNewFile is only printed, and this existence check decides whether to go
        // on.
        if (!file.exists()) {
            return null;
        }

        FileOutputStream ous = null;
        try {
            ous = new FileOutputStream(file);
            // Only the first length bytes of data are written. length must lie within the array,
            // because an out-of-range value raises an unchecked exception that the IOException
            // handler does not catch.
            ous.write(data, 0, length);
            ous.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // Clearing file marks the write as failed, so the later check returns null.
            file = null;
        } finally {
            if (ous != null) {
                try {
                    ous.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (file == null) {
            return null;
        }

        FileInputStream ins = null;
        boolean isRight = false;
        try {
            ins = new FileInputStream(file);
            // The write is verified by reading the size back. For example, with length 2048 the
            // file must report exactly 2048 available bytes, or it is treated as incomplete.
            isRight = ins.available() == length;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (ins != null) {
                try {
                    ins.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // A size mismatch deletes the file, so no partial copy stays under that URL's name.
        if (!isRight) {
            file.delete();
            file = null;
        }

        return file;
    }

    public static byte[] getSubResourceByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        File dir = getSubResourceDir();
        // Rebuilds the name exactly as saveSubResource does. A URL that was never saved leaves
        // data null.
        File file = new File(dir, stringToMD5(url));
        byte[] data = null;
        if (file.exists()) {
            FileInputStream ins = null;
            try {
                ins = new FileInputStream(file.getAbsoluteFile());
                // Asks for as many bytes as the stream reports available. Any IOException leaves
                // data null, so callers cannot tell a read error from a missing file.
                data = StreamUtil.getSafeInput(ins, ins.available());
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (ins != null) {
                    try {
                        ins.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return data;
    }

    /**
     * Behaves like getSubResourceByUrl but skips the hashing, so it can read files outside the
     * resource directory.
     */
    public static byte[] getSubResourceByFilePath(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }

        File file = new File(filePath);
        byte[] data = null;
        if (file.exists()) {
            FileInputStream ins = null;
            try {
                ins = new FileInputStream(file.getAbsoluteFile());
                data = StreamUtil.getSafeInput(ins, ins.available());
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (ins != null) {
                    try {
                        ins.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return data;
    }

    public static String stringToMD5(String string) {
        byte[] hash;
        try {
            // Hashes the UTF-8 bytes of the string and returns null if MD5 or UTF-8 is
            // unavailable.
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }

        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Pads each byte to two hex digits: 0x0A becomes "0a", not "a". The 16-byte digest
            // therefore always becomes 32 characters.
            if ((b & 0xFF) < 0x10) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }

}
