/*
 * Disk cache for balloon images. Each image is a "<name>.png" file in an app-private directory.
 * write replaces any existing file and deletes partial output on failure. read decodes a cached
 * file to a Bitmap. isEmpty reports whether a name is cached, and clear deletes the directory's
 * files.
 */
package com.alibaba.wireless.launch.home.widget.balloonImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.util.AppUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片磁盘缓存管理, 读写及更新缓存
 */
public class DiskCacheTask {

    /**
     * 本地存放图片的目录
     */
    public static final String DISK_DIR = "balloon_image";

    static {
        Dog.watch(477, "com.alibaba.wireless:divine_launch");
    }

    public static boolean write(String fileName, byte[] data) {

        boolean writeSuccess = false;

        // getDir creates the directory when it is missing; the mkdirs below covers the case where
        // it vanished afterwards.
        File rootDir = AppUtil.getApplication().getDir(DISK_DIR, Context.MODE_PRIVATE);
        File diskDir = new File(rootDir.getPath());

        if (!diskDir.exists()) {
            diskDir.mkdirs();
        }

        // The old file is deleted first, so after a failed write no image remains under this name.
        File image = new File(diskDir, fileName + ".png");
        if (image.exists()) {
            image.delete();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(image);
            fos.write(data);
            // If write throws, the finally block below closes the stream.
            fos.close();
            // The flag is set only after write and close both succeed; otherwise the finally block
            // deletes the new file.
            writeSuccess = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (!writeSuccess) {
                image.delete();
            }
        }

        return writeSuccess;
    }

    /**
     * Returns null when the directory or file is missing, or when decoding fails.
     */
    public static Bitmap read(String fileName) {
        File rootDir = AppUtil.getApplication().getDir(DISK_DIR, Context.MODE_PRIVATE);
        File diskDir = new File(rootDir.getPath());

        if (!diskDir.exists()) {
            return null;
        }

        File image = new File(diskDir, fileName + ".png");

        if (!image.exists()) {
            return null;
        }

        InputStream inputStream = null;

        try {
            // If opening fails, inputStream stays null and the decode below returns null. The
            // stream is closed after decoding.
            inputStream = new FileInputStream(image);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);

        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return bitmap;
    }

    /**
     * True means the image is not cached and must be downloaded.
     */
    public static boolean isEmpty(String fileName) {
        File rootDir = AppUtil.getApplication().getDir(DISK_DIR, Context.MODE_PRIVATE);
        File diskDir = new File(rootDir.getPath());
        if (!diskDir.exists()) {
            return true;
        }
        File target = new File(diskDir, fileName + ".png");
        return !target.exists();
    }

    public static void clear() {
        File rootDir = AppUtil.getApplication().getDir(DISK_DIR, Context.MODE_PRIVATE);
        File diskDir = new File(rootDir.getPath());

        if (!diskDir.exists()) {
            return;
        }

        File[] children = diskDir.listFiles();

        // Only direct children are deleted; File.delete does not remove a non-empty subdirectory.
        for (int i = 0, len = children.length; i < len; i++) {
            children[i].delete();
        }

    }
}
