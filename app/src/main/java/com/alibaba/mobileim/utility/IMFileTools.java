/*
 * Decodes images from files or byte arrays into Bitmaps, writes Bitmaps back to disk as JPEG or
 * PNG, creates timestamped temporary image and audio files, and deletes files or whole directory
 * trees while reporting the bytes removed. Each decoder retries within a bounded loop. After an
 * error is thrown it clears IMBitmapCache, and when the caller passes BitmapFactory.Options it
 * doubles inSampleSize on later failures, up to 32. The path-based decoders all go through
 * readBitmap, which opens the file via WXFileTools and swallows decode errors. The byte-array
 * writers are inherited from IMFileUtilBasic.
 */
package com.alibaba.mobileim.utility;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.WXFileTools;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class IMFileTools extends IMFileUtilBasic {

    static {
        ReportUtil.addClassCallTime(-1133275088);
    }

    public static final String TAG = "IMFileTools";
    /**
     * 开始改变压缩尺寸
     */
    public static final int START_CHANGE_INSAMPLESIZE = 3;
    /**
     * 结束改变压缩尺寸 防止死循环
     */
    public static final int FINISH_CHANGE_INSAMPLESIZE = 9;

    /**
     * 根据路径获取本地图片Bitmap
     *
     * @param filePath
     * @return
     */
    public static Bitmap decodeBitmap(String filePath) {
        return decodeBitmap(filePath, null);
    }

    /**
     * Upper bound for the doubled inSampleSize; once the size has reached it, the next failed
     * attempt ends the loop instead of retrying.
     */
    public static final int MAX_INSAMPLESIZE = 32;

    /**
     * 根据路径获取本地图片Bitmap
     *
     * @param filePath
     * @param options  详细设置用法BitmapFactory.Options
     * @return
     */
    @SuppressLint("NewApi")
    public static Bitmap decodeBitmap(String filePath,
                                      BitmapFactory.Options options) {
        // Empty paths, missing files and directories are rejected with null before any decode
        // attempt.
        if (TextUtils.isEmpty(filePath) || !new File(filePath).isFile()) {
            WxLog.d(TAG, "file doesn't exist ! @" + filePath);
            return null;
        }
        Bitmap bitmap = null;
        if (options != null) {
            if (IMChannel.DEBUG) {
                WxLog.d("IMFileTools@OriginalPic", "解析图片时 压缩幅度inSampleSize为" + options.inSampleSize);
            }
        }
        // Trace with inSampleSize 1 and a file that keeps failing: attempts one to three use 1,
        // then attempts four to eight use 2, 4, 8, 16 and 32, and after the eighth the size is
        // already 32, so the loop breaks. The caller's options object keeps whatever size was last
        // set.
        int index = 0;
        while (bitmap == null && index < FINISH_CHANGE_INSAMPLESIZE) {
            try {
                // readBitmap catches decode errors itself and returns null, so a null result, not
                // only an exception here, counts as a failed attempt.
                bitmap = readBitmap(filePath, options);
            } catch (OutOfMemoryError e) {
                WxLog.e("IMFileTools@OriginalPic", "decodeBitmap", e);
                IMBitmapCache.clearCache();
            } catch (Throwable e) {
                WxLog.e("IMFileTools@OriginalPic", "decodeBitmap", e);
                IMBitmapCache.clearCache();
            }
            index++;
            // With null options all nine attempts use the same default decode, and the first two
            // failures never change the sample size in either case.
            if (options == null || index < START_CHANGE_INSAMPLESIZE) {
                continue;
            }

            // An inSampleSize of 0 doubles to 0 and never reaches the cap, so such a call runs all
            // nine attempts.
            if (options.inSampleSize < MAX_INSAMPLESIZE) {
                options.inSampleSize = Math.min(options.inSampleSize * 2, MAX_INSAMPLESIZE);
            } else {
                break;
            }

            if (IMChannel.DEBUG) {
                WxLog.d("IMFileTools@OriginalPic", "内存不足时 尝试压缩幅度inSampleSize为" + options.inSampleSize);
            }
        }
        return bitmap;
    }

    /**
     * Sizes the decode to the screen. A bounds-only pass reads the image dimensions, and
     * IMThumbnailUtils.findBestSampleSize picks the starting inSampleSize from them and the screen
     * size. The same retry loop as decodeBitmap then runs with ARGB_8888 pixels.
     */
    @SuppressLint("NewApi")
    public static Bitmap decodeBitmapWithBestSampleSize(String filePath) {
        if (TextUtils.isEmpty(filePath) || !new File(filePath).isFile()) {
            WxLog.d(TAG, "file doesn't exist ! @" + filePath);
            return null;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight without
        // allocating pixels. The flag must be cleared before the real decode, or every decode
        // would return null.
        BitmapFactory.decodeFile(filePath, options);
        int bitmapWidth = options.outWidth;
        int bitmapHeight = options.outHeight;
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inSampleSize = IMThumbnailUtils.findBestSampleSize(bitmapWidth, bitmapHeight, DensityUtil.getScreenWidth(), DensityUtil.getScreenHeight());

        if (IMChannel.DEBUG) {
            WxLog.d("IMFileTools@OriginalPic", "解析图片时 压缩幅度inSampleSize为" + options.inSampleSize);
        }

        Bitmap bitmap = null;
        int index = 0;
        while (bitmap == null && index < FINISH_CHANGE_INSAMPLESIZE) {
            try {
                bitmap = readBitmap(filePath, options);
            } catch (OutOfMemoryError e) {
                WxLog.e("IMFileTools@OriginalPic", "decodeBitmap", e);
                IMBitmapCache.clearCache();
            } catch (Throwable e) {
                WxLog.e("IMFileTools@OriginalPic", "decodeBitmap", e);
                IMBitmapCache.clearCache();
            }
            index++;
            // options is always non-null here, so only the attempt count decides when doubling
            // starts.
            if ( index < START_CHANGE_INSAMPLESIZE) {
                continue;
            }

            if (options.inSampleSize < MAX_INSAMPLESIZE) {
                options.inSampleSize = Math.min(options.inSampleSize * 2, MAX_INSAMPLESIZE);
            } else {
                break;
            }

            if (IMChannel.DEBUG) {
                WxLog.d("IMFileTools@OriginalPic", "内存不足时 尝试压缩幅度inSampleSize为" + options.inSampleSize);
            }
        }
        return bitmap;
    }

    /**
     * 根据路径获取本地图片Bitmap
     *
     * @param filePath
     * @param options  详细设置用法BitmapFactory.Options
     * @return
     */
    public static Bitmap decodeBitmap(String filePath,
                                      BitmapFactory.Options options, int min_size) {
        // This overload does no path check; a null or missing path makes readBitmap return null on
        // every attempt, so the loop uses up its attempts and returns null.
        if (options != null) {
            if (IMChannel.DEBUG) {
                WxLog.d("IMFileTools@OriginalPic", "解析图片时 压缩幅度inSampleSize为" + options.inSampleSize);
            }
        }

        int index = 0;
        Bitmap bitmap = null;
        while (bitmap == null && index < FINISH_CHANGE_INSAMPLESIZE) {
            try {
                bitmap = readBitmap(filePath, options);
            } catch (OutOfMemoryError e) {
                WxLog.e("IMFileTools@OriginalPic", "decodeBitmap", e);
                IMBitmapCache.clearCache();

            } catch (Throwable e) {
                WxLog.e("IMFileTools@OriginalPic", "decodeBitmap", e);
                IMBitmapCache.clearCache();
            }
            index++;
            if (options == null || index < START_CHANGE_INSAMPLESIZE) {
                continue;
            }

            if (options.inSampleSize < MAX_INSAMPLESIZE) {
                options.inSampleSize = Math.min(options.inSampleSize * 2, MAX_INSAMPLESIZE);
            } else {
                break;
            }
            if (IMChannel.DEBUG) {
                WxLog.d("IMFileTools@OriginalPic", "内存不足时 尝试压缩幅度inSampleSize为" + options.inSampleSize);
            }
        }
        return bitmap;
    }

    /**
     * 根据byte数组生成Bitmap对象
     *
     * @param buffer
     * @return
     */
    public static Bitmap decodeBitmap(byte[] buffer) {
        return decodeBitmap(buffer, null);
    }

    @SuppressLint("NewApi")
    public static Bitmap decodeBitmap(byte[] buffer,
                                      BitmapFactory.Options options) {
        if (options != null) {
            WxLog.d(TAG, "解析图片时 压缩幅度inSampleSize为" + options.inSampleSize);
        }
        int index = 0;
        Bitmap bitmap = null;
        // Only OutOfMemoryError is caught here; any other error from decodeByteArray propagates to
        // the caller, while an undecodable buffer yields null and is retried like any failure.
        while (bitmap == null && index < FINISH_CHANGE_INSAMPLESIZE) {
            try {
                if (options == null) {
                    bitmap = BitmapFactory.decodeByteArray(buffer, 0,
                            buffer.length);
                } else {
                    bitmap = BitmapFactory.decodeByteArray(buffer, 0,
                            buffer.length, options);
                }

            } catch (OutOfMemoryError e) {
                WxLog.e(TAG, "decodeBitmap", e);
                IMBitmapCache.clearCache();
                // Unlike the path-based decoders, this one also requests a garbage collection
                // after clearing the cache.
                System.gc();
            }

            index++;
            if (options == null || index < START_CHANGE_INSAMPLESIZE) {
                continue;
            }

            if (options.inSampleSize < MAX_INSAMPLESIZE) {
                options.inSampleSize = Math.min(options.inSampleSize * 2, MAX_INSAMPLESIZE);
            } else {
                break;
            }

            if (IMChannel.DEBUG) {
                WxLog.d("IMFileTools@OriginalPic", "内存不足时 尝试压缩幅度inSampleSize为" + options.inSampleSize);
            }
        }
        return bitmap;
    }

    /**
     * 创建临时图片文件
     *
     * @param directory 文件目录
     * @return
     */
    public static File createImageFile(String directory) {
        // Missing directories are created first; if that fails, createTempFile throws and null is
        // returned.
        File fileDir = new File(directory);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        File f;
        try {
            // createTempFile inserts its own random digits after the timestamped prefix, so two
            // calls in the same millisecond still get distinct names.
            f = File.createTempFile("image_" + System.currentTimeMillis(),
                    ".jpg", fileDir);
        } catch (IOException e) {
            WxLog.w(TAG, "createImageFile", e);
            f = null;
        }
        return f;
    }

    /**
     * 创建临时录音文件
     *
     * @param directory 文件目录
     * @return
     */
    public static File createAudioFile(String directory) {
        // Same flow as createImageFile with a record_ prefix, returning null on IOException.
        File fileDir = new File(directory);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        File f;
        try {
            f = File.createTempFile("record_" + System.currentTimeMillis(), "",
                    fileDir);
        } catch (IOException e) {
            WxLog.w(TAG, "createAudioFile", e);
            f = null;
        }
        return f;
    }

    /**
     * 读取本地文件获得Bitmap
     *
     * @param filePath
     * @return
     */
    public static Bitmap readBitmap(String filePath) {
        return readBitmap(filePath, null);
    }

    /**
     * 读取本地文件获得Bitmap
     *
     * @param filePath options:BitmapFactory.Options对象，用于解析图片的详细设置
     * @return
     */
    public static Bitmap readBitmap(String filePath,
                                    BitmapFactory.Options options) {
        if (filePath == null) {
            return null;
        }
        // A null stream from WXFileTools.readFile yields a null bitmap without attempting a
        // decode.
        InputStream is = WXFileTools.readFile(filePath);
        Bitmap bitmap = null;
        if (is != null) {
            try {
                // Decode failures, including out-of-memory, are swallowed and printed only in
                // debug builds, so callers see just null.
                bitmap = BitmapFactory.decodeStream(is, null, options);
            } catch (OutOfMemoryError e) {
                if (IMChannel.DEBUG)
                    e.printStackTrace();
            } catch (Throwable e) {
                if (IMChannel.DEBUG)
                    e.printStackTrace();
            }
            // The stream is closed whether or not decoding succeeded; a close failure is logged
            // and the decoded bitmap is still returned.
            try {
                is.close();
            } catch (IOException e) {
                WxLog.w(TAG, "readBitmap", e);

            }
        }
        return bitmap;
    }

    /**
     * 将Bitmap写入本地文件
     *
     * @param filePath
     * @param fileName
     * @param bitmap
     */
    public static void writeBitmap(String filePath, String fileName,
                                   Bitmap bitmap, String postfix) {
        // Does nothing when either path part is empty or the bitmap is null.
        if (!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(fileName)) {
            if (bitmap != null) {
                Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
                // Only the exact string "PNG" selects PNG; "png", null or anything else writes
                // JPEG, always at quality 100.
                if ("PNG".equals(postfix)) {
                    compressFormat = Bitmap.CompressFormat.PNG;
                }
                File dirs = new File(filePath);
                if (!dirs.exists()) {
                    dirs.mkdirs();
                }
                File file = new File(filePath, fileName);
                if (file.exists()) {
                    file.delete();
                }
                FileOutputStream fileoutputstream = null;
                try {
                    fileoutputstream = new FileOutputStream(file);
                    // The boolean result of compress is not checked, so a failed encode returns
                    // silently like a successful one.
                    bitmap.compress(compressFormat, 100, fileoutputstream);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    if (fileoutputstream != null)
                        try {
                            fileoutputstream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                }
            }
        }
    }

    /**
     * 将Bitmap写入本地文件
     *
     * @param path
     * @param bmp
     * @param quality
     */
    public static void writeBitmap(String path, Bitmap bmp, int quality) {
        if (bmp != null && path != null) {
            // A lowercase ".png" ending selects PNG, for which Android ignores quality; every
            // other path is written as JPEG.
            boolean isPng = path.endsWith(".png");
            boolean newFile = true;
            File file = new File(path);
            // For an existing file the bitmap is written to path + ".tmp" first, and a leftover
            // temporary file from an earlier call is deleted.
            if (file.exists()) {
                newFile = false;
                file = new File(path + ".tmp");
                file.delete();
            }
            FileOutputStream out = null;
            // the temporary file replaces the original only after a complete write
            boolean written = false;
            try {
                out = new FileOutputStream(file);

                if (isPng) {
                    written = bmp.compress(Bitmap.CompressFormat.PNG, quality, out);
                } else {
                    written = bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable oom) {
                oom.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        // A failed close may mean the data is incomplete, so the rename is
                        // cancelled.
                        written = false;
                    }
                }
            }
            // New files were written in place and need no rename.
            if (written && !newFile) {
                file.renameTo(new File(path));
            }
        }
    }

    /**
     * Returns the summed length of the regular files removed. Any Throwable is printed and
     * reported as 0, even if some files were already deleted. Example: a directory holding a
     * 10-byte file and a subdirectory with a 5-byte file returns 15.
     */
    public static long deleteFile(String path) {
        try {
            return removeDir(path);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return 0;
    }

    private static long removeDir(String path) {
        File del = new File(path);
        return removeFile(del);
    }

    private static long removeFile(File del) {
        if (del == null) {
            return 0;
        }
        long size = 0;
        // Each size is read before its delete and counted whatever delete returns.
        if (del.isFile()) {
            size = del.length();
            del.delete();
            return size;
        }

        // listFiles returns null for a path that is not a readable directory, including one that
        // does not exist, so such a path gets a delete attempt and counts 0.
        File[] fileList = del.listFiles();
        if (fileList == null) {
            del.delete();
            return 0;
        }
        for (int i = 0; i < fileList.length; i++) {
            if (fileList[i].isDirectory()) {
                size += removeFile(fileList[i]);
            } else {
                size += fileList[i].length();
                fileList[i].delete();
            }
        }
        // The directory is deleted last, after its contents, because File.delete fails on a
        // non-empty directory.
        del.delete();
        return size;
    }


    /**
     * 获取文件名+扩展名
     *
     * @return
     */
    public static String getFileNameWithExtension(String path) {
        if (!TextUtils.isEmpty(path)) {
            // Takes the text after the last '/': "/a/b.jpg" gives "b.jpg", while a path with no
            // slash or one ending in '/' gives the empty string.
            int pos = path.lastIndexOf('/');
            if (pos != -1 && ++pos < path.length()) {
                return path.substring(pos);
            }
        }
        return "";
    }

    /**
     * Returns 0 for an empty or missing path; otherwise File.length, so an existing zero-byte file
     * also returns 0.
     */
    public static long getFileSize(String file) {
        if (TextUtils.isEmpty(file)) {
            return 0;
        }
        File f = new File(file);
        if (f.exists()) {
            return f.length();
        }
        return 0;
    }
}
