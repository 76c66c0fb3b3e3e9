/*
 * Loads an asset file from the application returned by AppUtil into a String, using read to drain
 * the whole stream into memory first.
 */
package com.taobao.message.zhouyi.util;

import android.util.Log;

import com.alibaba.wireless.belrevia.Dog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

    private static String TAG = FileUtil.class.getSimpleName();

    public static String readAsset(String fileName){
        // try-with-resources closes the stream on both success and failure.
        try (InputStream inputStream = AppUtil.getApplication().getAssets().open(fileName)) {
            byte[] bytes = read(inputStream);
            // Decodes the bytes with the platform default charset.
            return new String(bytes);
        }catch (IOException exp) {
            Log.e(TAG, "Read asset file failed!, fileName=" + fileName, exp);
            // Callers get null rather than an exception when the asset cannot be opened or read;
            // the failure is only logged.
            return null;
        }
    }

    public static byte[] read(InputStream inputStream) throws IOException {
        // Reads repeatedly until the end of the stream, so the whole remaining content is returned.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] d = new byte[4096];
        int n;
        while ((n = inputStream.read(d)) != -1) {
            // A read call may fill only part of the 4096-byte buffer, so only the first n bytes
            // are copied.
            out.write(d, 0, n);
        }
        return out.toByteArray();
    }
}
