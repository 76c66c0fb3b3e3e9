/*
 * Copies an input stream to an output stream in 4096-byte chunks, and can also compute the MD5 of
 * the copied bytes as lowercase hex along the way. Neither method closes the streams, so callers
 * own them.
 */
package com.taobao.android.sopatch.utils;

import com.alibaba.wireless.belrevia.Dog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Input2OutputUtils {
    private static final int PAGE_SIZE = 4096;

    static {
        Dog.watch(226, "com.taobao.android:sopatch");
    }

    public static String input2OutputReturnMd5(InputStream is, OutputStream os) throws NoSuchAlgorithmException, IOException {
        MessageDigest messageDigest = MessageDigest.getInstance("MD5");
        byte[] buffer = new byte[PAGE_SIZE];
        int len;
        // Each chunk is hashed and written with the same length, so the digest covers exactly the
        // bytes written; only the first len bytes of the buffer are valid.
        while ((len = is.read(buffer, 0, PAGE_SIZE)) != -1) {
            messageDigest.update(buffer, 0, len);
            os.write(buffer, 0, len);
        }
        return MD5Utils.getMd52String(messageDigest);
    }

    public static void input2Output(InputStream is, OutputStream os) throws IOException {
        byte[] buffer = new byte[PAGE_SIZE];
        int len;
        while ((len = is.read(buffer, 0, PAGE_SIZE)) != -1) {
            os.write(buffer, 0, len);
        }
    }
}
