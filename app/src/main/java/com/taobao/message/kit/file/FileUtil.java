/*
 * Turns a file or content Uri into a File. For a content Uri it copies the provider's data into
 * the app's external cache directory under its display name, and clearUselessCachedFile later
 * finds and deletes that copy by looking up the same display name. Other helpers read a Uri's size
 * from the file itself or from the provider's SIZE column, compute a file's MD5 as a hex string,
 * format a byte count with two decimals and a B/K/M/G suffix, and take the text after a name's
 * last dot. Cursors and streams opened here are closed through closeQuietly, which logs close
 * errors instead of throwing them.
 */
package com.taobao.message.kit.file;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import android.os.FileUtils;

import app.compat.query.ContentResolverCompat;

import com.taobao.message.kit.util.MsgLog;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.Objects;

/**
 * Description : 文件工具类
 */
public class FileUtil {

    /**
     * 从URI获取文件的文件真实路径
     *
     * @return 文件
     */
    public static File getFileFromUri(Context context,Uri uri) {
        // The result stays null for a null context or uri, for any scheme other than file or
        // content, for an empty cursor, or when the provider gives no stream.
        File file = null;
        if (context == null || uri == null) {
            return null;
        }
        // A file Uri is used as it is: nothing is copied and the file's existence is not checked.
        if (Objects.equals(uri.getScheme(),"file")) {
            File uriFile = new File(uri.getPath());
            file = uriFile;
        } else if (Objects.equals(uri.getScheme(),"content")) {
            ContentResolver usedContentResolver = context.getContentResolver();
            // A null projection asks the provider for all columns, so DISPLAY_NAME can be read
            // below.
            Cursor cursor = ContentResolverCompat.query(usedContentResolver, uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                InputStream is = null;
                FileOutputStream outputFileOutputStream = null;
                try {
                    // Wrapping the display name in a File and keeping only getName drops any path
                    // part. For example, "a/b.pdf" becomes "b.pdf", so the copy lands directly in
                    // the cache directory.
                    String documentUrl = new File(cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME))).getName();
                    is = usedContentResolver.openInputStream(uri);
                    if (is == null) {
                        return null;
                    }
                    // A later copy with the same display name overwrites this one.
                    // clearUselessCachedFile rebuilds this exact path to delete it.
                    File outputFile = new File(context.getExternalCacheDir().getAbsolutePath(), documentUrl);
                    outputFileOutputStream = new FileOutputStream(outputFile);
                    // Up to Q the bytes are copied in 4096-byte chunks. Newer versions use the
                    // platform copy.
                    if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q){
                        byte[] buffer = new byte[4096];
                        int bytesRead;
                        while ((bytesRead = is.read(buffer)) != -1) {
                            outputFileOutputStream.write(buffer, 0, bytesRead);
                        }
                    }else{
                        //增加兼容分区存储
                        FileUtils.copy(is,outputFileOutputStream);
                    }
                    // The file is assigned only after the whole copy has finished, so a read or
                    // write IOException leaves the result null.
                    file = outputFile;
                    outputFileOutputStream.close();
                    is.close();
                    cursor.close();
                } catch (IOException e) {
                    MsgLog.e("FileUtil", "getFileFromUri" ,e);
                } finally {
                    closeQuietly(outputFileOutputStream);
                    closeQuietly(is);
                    closeQuietly(cursor);
                }
            } else {
                closeQuietly(cursor);
            }
        }
        return file;
    }


    /**
     * 获取文件大小(只有某些文件可以从其file的size中直接拿取)
     *
     * @return 文件大小
     */
    @SuppressLint("Range")
    public static long getFileLengthFromUri(Context context,Uri uri) {
        // Here uri must not be null. For a file Uri, File.length returns 0 when the file does not
        // exist.
        if (Objects.equals(uri.getScheme(),"file")) {
            return new File(uri.getPath()).length();
        } else if(Objects.equals(uri.getScheme(),"content")) {
            ContentResolver contentResolver = context.getContentResolver();
            Cursor cursor = ContentResolverCompat.query(contentResolver, uri, null,null, null,null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    // The size is whatever the provider stores in its SIZE column for the first
                    // row.
                    return cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE));
                }
            } finally {
                closeQuietly(cursor);
            }
        }
        // Zero also comes back for any other scheme or an empty cursor.
        return 0;
    }

    /**
     * 获取某file文件的md5值，通过MessageDigest对象进行加密，并将其转换为16进制的字符串
     *
     * @param file 所要获取md5的完整路径
     * @return md5值
     */
    public static String getFileMD5(File file) {
        // Null is returned for a directory or a missing path.
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte[] buffer = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // Reading in 1024-byte chunks keeps memory use fixed, whatever the file's size.
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            MsgLog.e("FileUtil", "getFileMD5" ,e);
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
            return null;
        }
        // Signum 1 reads the 16 digest bytes as a positive number. The number is then written in
        // base 16.
        BigInteger bigInt = new BigInteger(1, digest.digest());
        return bigInt.toString(16);
    }

    /**
     * 格式化文件大小（byte B的单位到达GB）
     *
     * @param size byte大小的文件
     * @return 按单位format完后文件大小，字符串类型
     */
    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        String fileSizeString = "";
        // Each threshold is a power of 1024. For example, 1536 gives "1.50K", 1048576 gives
        // "1.00M", and 500 gives "500.00B".
        if (size < 1024) {
            fileSizeString = df.format((double) size) + "B";
        } else if (size < 1048576) {
            fileSizeString = df.format((double) size / 1024) + "K";
        } else if (size < 1073741824) {
            fileSizeString = df.format((double) size / 1048576) + "M";
        } else {
            fileSizeString = df.format((double) size / 1073741824) + "G";
        }
        return fileSizeString;
    }

    /**
     * 获取文件类型
     *
     * @param name 文件名
     * @return 文件类型
     */
    public static String getFileType(String name) {
        String type = "";
        // With no dot, lastIndexOf gives -1, so dot becomes 0 and the type stays empty. "a.tar.gz"
        // gives "gz", and "a." gives an empty string.
        int dot = name.lastIndexOf(".") + 1;
        if (dot > 0) {
            type = name.substring(dot);
        }
        return type;
    }

    /**
     * 清理多余的文件
     */
    public static boolean clearUselessCachedFile(Context context, Uri uri) {
        // The method returns false for null arguments, an empty cursor, a missing cache directory
        // or name, or when no such file exists.
        boolean ret = false;
        if (context ==null || uri == null) {
            return ret;
        }
        Cursor cursor = ContentResolverCompat.query(context.getContentResolver(), uri, null, null, null, null);
        try {
            if(cursor != null && cursor.moveToFirst()){
                String filename = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME));
                File cachedFile = context.getExternalCacheDir();
                if(cachedFile == null || filename == null) {
                    return ret;
                }
                // This applies the same getName stripping as getFileFromUri, so it targets the
                // copy that method made for this Uri.
                File waitDelFile = new File(cachedFile, new File(filename).getName());
                if(waitDelFile.exists() && waitDelFile.isFile()) {
                    ret = waitDelFile.delete();
                }
            }
        } finally {
            closeQuietly(cursor);
        }
        return ret;
    }

    /**
     * Close errors are only logged. This way cleanup in a finally block never replaces a result or
     * an exception that is already in flight.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            MsgLog.e("FileUtil", "closeQuietly", e);
        }
    }
}
