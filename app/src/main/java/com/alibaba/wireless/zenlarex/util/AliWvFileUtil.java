/*
 * Provides two static helpers that read whole contents into memory: readAssets turns an app asset
 * into one string, and toByteArray turns a file into a byte array. Both catch I/O errors, print
 * the stack trace and fall back to an empty result instead of throwing.
 */
package com.alibaba.wireless.zenlarex.util;

import android.text.TextUtils;

import com.alibaba.wireless.util.AppUtil;
import com.taobao.downloader.util.Switcher;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class AliWvFileUtil {

    public static String readAssets(String fileName) {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(fileName)) {
            try {
                // Lines are appended without their line breaks, so a multi-line asset comes back
                // as a single line; an empty or null name returns an empty string.
                BufferedReader reader = new BufferedReader((new InputStreamReader(AppUtil.getApplication().getAssets().open(fileName))), 1024);
                String line = "";
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return builder.toString();
    }

    public static byte[] toByteArray(File file) {
        // The buffer is presized to the file length; for a missing file that length is zero, and
        // the exists check below then returns an empty array.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream((int) file.length());
        BufferedInputStream in = null;
        byte[] targetBytes;
        try {
            if (!file.exists()) {
                return new byte[0];
            } else {
                in = new BufferedInputStream(new FileInputStream(file));
                // The chunk size for each read comes from the downloader's Switcher setting;
                // reading continues until read returns -1 at end of file.
                int bufSize = Switcher.getDLReadBufferSize();
                byte[] bufArr = new byte[bufSize];

                int getLen;
                while (-1 != (getLen = in.read(bufArr, 0, bufArr.length))) {
                    byteArrayOutputStream.write(bufArr, 0, getLen);
                }

                targetBytes = byteArrayOutputStream.toByteArray();
                return targetBytes;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                byteArrayOutputStream.close();
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return new byte[0];
    }
}
