/*
 * Static helpers with no shared state: copy a Bitmap's pixel bytes out, recursively copy an asset
 * file or directory to the file system, convert between byte arrays and big-endian 16-bit values,
 * and read the app's debuggable flag.
 */
package com.taobao.opsin.core.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class Utils {
    public static byte[] getPixelsRGBA(Bitmap image) {
        // calculate how many bytes our image consists of
        int bytes = image.getByteCount();
        // getByteCount sizes the buffer to what copyPixelsToBuffer writes, and the bytes keep the
        // bitmap's own pixel format with no reordering.
        ByteBuffer buffer = ByteBuffer.allocate(bytes); // Create a new buffer
        image.copyPixelsToBuffer(buffer); // Move the byte data to the buffer
        byte[] temp = buffer.array(); // Get the underlying array containing the data.
        return temp;
    }

    /**
     * 把assets下的文件拷贝出来
     */
    public static void copyFilesFassets(Context context, String oldPath, String newPath) {
        try {
            // list gives a file no children, so an empty result selects the single-file branch.
            String fileNames[] = context.getAssets().list(oldPath);
            //如果是目录 则遍历一下
            if (fileNames.length > 0) {
                //如果是目录
                File file = new File(newPath);
                file.mkdirs();//如果文件夹不存在，则递归创建
                for (String fileName : fileNames) {
                    copyFilesFassets(context, oldPath + "/" + fileName, newPath + "/" + fileName);
                }
            } else {
                //如果是文件
                InputStream is = context.getAssets().open(oldPath);
                try {
                    File file = new File(newPath);
                    if (file.getParentFile().exists() == false) {
                        file.getParentFile().mkdirs();
                    }
                    // An existing target file is kept, not overwritten, so repeat calls copy only
                    // what is missing.
                    if (file.exists() == false) {
                        file.createNewFile();
                        FileOutputStream fos = new FileOutputStream(file);
                        try {
                            int len = -1;
                            byte[] buffer = new byte[1024];
                            while ((len = is.read(buffer)) != -1) {
                                fos.write(buffer, 0, len);
                            }
                            fos.flush();
                        } finally {
                            fos.close();
                        }
                    }
                } finally {
                    is.close();
                }
            }
        } catch (Exception e) {
            // Failures are only printed; the caller gets no signal, and files copied so far stay
            // in place.
            e.printStackTrace();
        }
    }

    public static short[] toShortArray(byte[] src) {
        // Two bytes make each value, so an odd trailing byte is dropped: 5 bytes give 2 shorts.
        int count = src.length >> 1;
        short[] dest = new short[count];
        for (int i = 0; i < count; i++) {
            // Big-endian: the low byte is masked so it does not sign-extend, e.g. {0x01, 0x02}
            // gives 258 and {0xFF, 0xFE} gives -2.
            dest[i] = (short) (src[i * 2] << 8 | src[2 * i + 1] & 0xff);
        }
        return dest;
    }

    public static byte[] toByteArray(short[] src) {
        int count = src.length;
        byte[] dest = new byte[count << 1];
        for (int i = 0; i < count; i++) {
            // High byte first, the inverse of toShortArray: 258 becomes {0x01, 0x02}.
            dest[i * 2] = (byte) (src[i] >> 8);
            dest[i * 2 + 1] = (byte) (src[i] >> 0);
        }

        return dest;
    }

    public static boolean isApkDebugable(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {

        }
        return false;
    }
}
