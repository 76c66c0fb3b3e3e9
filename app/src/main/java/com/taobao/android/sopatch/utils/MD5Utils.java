/*
 * Computes MD5 digests of a file's contents or a string's bytes and renders them through
 * getMd52String as 32-character lowercase hex. Both hashing entry points return null instead of
 * throwing when the input is missing, empty or unreadable.
 */
package com.taobao.android.sopatch.utils;

import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.sopatch.logger.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class MD5Utils {
    static {
        Dog.watch(226, "com.taobao.android:sopatch");
    }

    public static String getFileMD5(File file) {
        try {
            // Files that are null, missing, not regular or zero-length skip hashing and fall
            // through to return null.
            if (file != null && file.exists() && file.isFile() && file.length() > 0) {
                // 把文件里面的内容读到MessageDigest中
                byte[] buffer = new byte[1024];
                int len;
                FileInputStream in = null;
                try {
                    MessageDigest digest = MessageDigest.getInstance("MD5");
                    in = new FileInputStream(file);
                    while ((len = in.read(buffer, 0, 1024)) != -1) {
                        digest.update(buffer, 0, len);
                    }
                    return getMd52String(digest);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The stream is closed on success and on failure; a failure inside prints the
                    // stack trace and also ends in null.
                    CloseableUtils.close(in);
                }
            }
        } catch (Throwable e) {
            Logger.printThrowable(e);
        }
        return null;
    }

    public static String getStringMD5(String str) {
        // A null or empty string returns null without hashing.
        if (!TextUtils.isEmpty(str)) {
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                byte[] bytes = str.getBytes();
                digest.update(bytes, 0, bytes.length);
                return getMd52String(digest);
            } catch (Exception e) {
                Logger.printThrowable(e);
            }
        }
        return null;
    }

    public static String getMd52String(MessageDigest digest) {
        // digest() finishes the hash and resets the MessageDigest, so each call consumes what was
        // fed in.
        byte[] bytes = digest.digest();
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // 拿到一个MD5转换后的值,MD5值会出现负数，需要还原为0~255的无符号值
            int temp = b;
            if (temp < 0) {
                //负数转换成正数
                temp += 256;
            }
            // This pads values below 16 so each byte gives exactly two hex characters; e.g. byte
            // -1 becomes 255 and gives "ff", and byte 10 gives "0a".
            if (temp < 16) {
                sb.append(0);
            }
            sb.append(Integer.toHexString(temp));
        }
        return sb.toString().toLowerCase();
    }
}
