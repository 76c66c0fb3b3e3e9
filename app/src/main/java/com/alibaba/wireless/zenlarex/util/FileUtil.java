/*
 * Static file helpers: byte-size lookup with a readable formatter, a cache directory under
 * 1688/cache placed on external storage when it is mounted and beside the app's internal cache
 * directory otherwise, timestamped temporary image files there, image bounds decoding, and
 * whole-file or whole-asset reads. Most helpers absorb missing files or I/O errors by returning 0,
 * an empty string or an empty array, or by printing the stack trace, instead of throwing.
 */
package com.alibaba.wireless.zenlarex.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Environment;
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
import java.text.DecimalFormat;

public class FileUtil {

    private static final String APP_PATH = "1688";
    private static final String CACHEDIR_NAME = "cache";

    /**
     * 获取文件的字节大小
     */
    public static long getFileByteSize(String absoluteFilePath) {
        // Returns 0 for an empty path, a missing path or a directory, so callers cannot tell an
        // empty file from a missing one.
        if (TextUtils.isEmpty(absoluteFilePath)) return 0;
        File file = new File(absoluteFilePath);
        if (!file.exists()) return 0;
        if (!file.isFile()) return 0;
        return file.length();
    }

    /**
     * 获取文件的字节大小，格式化为带单位的字节长度字符串
     */
    public static String getFileSizeFormat(String absoluteFilePath) {
        if (TextUtils.isEmpty(absoluteFilePath)) return "";
        long byteSize = getFileByteSize(absoluteFilePath);
        return formatSize(byteSize);
    }

    /**
     * 格式化输出带单位的字节长度字符串
     */
    private static String formatSize(long byteSize) {
        DecimalFormat formater = new DecimalFormat("#.00");
        String size = "0B";
        // Units step by 1024 and keep two decimals: 512 gives 512B, 1536 gives 1536/1024 = 1.5,
        // printed as 1.50KB, and 3145728 gives 3.00MB.
        if (byteSize <= 0) {
            size = "0B";
        } else if (byteSize < 1024) {
            size = byteSize + "B";
        } else if (byteSize < 1024 * 1024) {
            size = formater.format((double) byteSize / 1024) + "KB";
        } else if (byteSize < 1024 * 1024 * 1024) {
            size = formater.format((double) byteSize / (1024 * 1024)) + "MB";
        } else {
            size = formater.format((double) byteSize / (1024 * 1024 * 1024)) + "GB";
        }
        return size;
    }

    /**
     * 获取一个存储的文件路径
     *
     * @param fileName 文件名
     * @param context  上下文对象
     * @return 缓存目录下的文件.例如: /mnt/sdcard/1688/cache/fileName or /data/data/packageName/1688/cache/fileName
     */
    public static File getCacheFile(String fileName, Context context) {
        File cache = new File(getCacheDir(context));
        if (!cache.exists()) {
            cache.mkdirs();
        }
        return new File(cache, fileName);
    }

    /**
     * 获得缓存目录
     *
     * @return 缓存目录.例如: /mnt/sdcard/1688/cache or /data/data/packageName/1688/cache
     */
    public static String getCacheDir(Context context) {
        String cachePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/" + APP_PATH;
        // When external storage is not mounted, the base moves to the parent of the app's internal
        // cache directory, so /data/data/pkg/cache leads to /data/data/pkg/1688.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            cachePath = context.getCacheDir().getParent() + "/"
                    + APP_PATH;
        }
        File file = new File(cachePath, CACHEDIR_NAME);
        // The directory is created on demand on each lookup before its absolute path is returned.
        if (!file.exists())
            file.mkdirs();

        return file.getAbsolutePath();
    }

    /**
     * 得到图片的宽高信息
     */
    public static BitmapFactory.Options getBitmapDims(String imgPath) throws Exception {
        BitmapFactory.Options bitmapDims = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile allocates no bitmap and only fills outWidth,
        // outHeight and related fields of the options, which are then returned.
        bitmapDims.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, bitmapDims);
        return bitmapDims;
    }

    /**
     * 获得一个临时存放照片的位置，需要配置SDCard权限
     */
    public static File getTempImage() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            // The name is the current time in milliseconds plus .jpg; an existing file of that
            // name is deleted and recreated empty, and a creation failure is only printed, so the
            // File is returned either way.
            long nowtime = System.currentTimeMillis();
            String timeStr = nowtime + ".jpg";
            File tempImage = getCacheFile(timeStr, AppUtil.getApplication());
            try {
                if (tempImage.exists()) {
                    tempImage.delete();
                }
                tempImage.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return tempImage;
        } else {
            return null;
        }
    }

    public static String readAssets(String fileName) {
        StringBuilder sb = new StringBuilder();
        try {
            if (!TextUtils.isEmpty(fileName)) {
                // Lines are appended without their line breaks, so a multi-line asset comes back
                // as one joined string; an empty name or a read error yields an empty or partial
                // string.
                BufferedReader in = new BufferedReader(new InputStreamReader(AppUtil.getApplication().getAssets().open(fileName)), 1024);
                String line;
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    public static byte[] toByteArray(File file) {
        if (!file.exists())
            return new byte[0];
        // The output buffer is pre-sized to the file length, and the read chunk size comes from
        // the downloader's Switcher setting.
        ByteArrayOutputStream output = new ByteArrayOutputStream((int) file.length());
        BufferedInputStream input = null;
        try {
            int size = 0;
            input = new BufferedInputStream(new FileInputStream(file));
            int bufferSize = Switcher.getDLReadBufferSize();
            byte[] buf = new byte[bufferSize];
            while (-1 != (size = input.read(buf, 0, bufferSize))) {
                output.write(buf, 0, size);
            }
            // This return still runs the finally block, which closes both streams; a read error
            // falls through to the empty array below.
            return output.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                output.close();
                if (input != null) input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return new byte[0];
    }
}
