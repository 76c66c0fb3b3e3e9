/*
 * Registers a video with the system media library. The file is checked and then copied into a
 * folder named after the app package under the public Pictures directory. A row for the copy, or
 * for the original if copying fails, is inserted into the external video table, followed by a
 * media-scanner broadcast for the same path. getTimeWrap replaces a non-positive timestamp with
 * the current time, and the suffix helpers map the path to mp4 or 3gp. scanFile only broadcasts a
 * scan for an existing file.
 */
package com.alibaba.triver.embed.video.video;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.wireless.belrevia.Dog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 发送广播通知刷新Gallery
 */
public class AlbumNotifyHelper {

    public static final String TAG;

    static {
        Dog.watch(122, "com.taobao.android:triver_video");
        TAG = AlbumNotifyHelper.class.getSimpleName();
    }

    /**
     * Passes zero width and height, which the full method leaves out, so the row carries no
     * dimensions.
     */
    public static void insertVideoToMediaStore(Context context, String imagePath, long when, long videoDuration) {
        insertVideoToMediaStore(context, imagePath, when, 0, 0, videoDuration);
    }

    public static void scanFile(Context context, String filePath) {
        if (!checkFile(filePath)) {
            return;
        }
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE); //通知相册更新
        Uri uri = Uri.fromFile(new File(filePath));
        scanIntent.setData(uri);
        context.sendBroadcast(scanIntent);
    }

    /**
     * Fills the columns shared by media rows from the file on disk: its name as both title and
     * display name, the absolute path and the current length. Both dates are converted from
     * milliseconds to seconds by integer division, so 1999 ms becomes 1.
     */
    private static ContentValues initCommonContentValues(String imagePath, long when) {
        ContentValues values = new ContentValues();
        File file = new File(imagePath);

        long dateTaken = getTimeWrap(when);
        values.put(MediaStore.Images.Media.TITLE, file.getName());
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Images.Media.DATE_MODIFIED, dateTaken / 1000);
        values.put(MediaStore.Images.Media.DATE_ADDED, dateTaken / 1000);
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        // Length is read from the path passed in, which after a successful copy is the copy; a
        // missing file reads as 0.
        values.put(MediaStore.Images.Media.SIZE, file.length());
        return values;
    }

    /**
     * @param context
     * @param videoPath         视频文件路径
     * @param when              视频创建时间（作为photo表的时间戳）
     * @param videoWidth        视频宽
     * @param videoHeight       视频高
     * @param videoDuration     视频时长
     */
    public static void insertVideoToMediaStore(Context context, String videoPath, long when, int videoWidth, int videoHeight, long videoDuration) {
        // A missing source is logged by checkFile, and the method returns before any copy, insert
        // or broadcast.
        if (!checkFile(videoPath)) {
            return;
        }
        // The same wrapped time names the copied file and fills the date columns, so the file name
        // and the row agree.
        long dateTaken = getTimeWrap(when);
        // A failure to create the folder or to copy returns an empty string, and then the row
        // points at the original file.
        String videoUri = writeToFile(context, videoPath, dateTaken);
        videoPath = TextUtils.isEmpty(videoUri) ? videoPath : videoUri;
        ContentValues values = initCommonContentValues(videoPath, dateTaken);
        // DATE_TAKEN stays in milliseconds, unlike the second-based dates set in
        // initCommonContentValues.
        values.put(MediaStore.Images.Media.DATE_TAKEN, dateTaken);
        // A duration, width or height of zero or less is left out of the row instead of being
        // stored.
        if (videoDuration > 0) {
            values.put(MediaStore.Video.Media.DURATION, videoDuration);
        }
        // Dimensions are written only on API levels above JELLY_BEAN.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (videoWidth > 0) {
                values.put(MediaStore.Images.Media.WIDTH, videoWidth);
            }
            if (videoHeight > 0) {
                values.put(MediaStore.Images.Media.HEIGHT, videoHeight);
            }
        }
        // The MIME type is taken from the path used for the row; after a copy that path ends in
        // .mp4 or .3gp.
        values.put(MediaStore.Images.Media.MIME_TYPE, getVideoMimeType(videoPath));
        context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        Uri uri = Uri.fromFile(new File(videoPath));
        // The scan broadcast uses the same path as the inserted row.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
    }

    /**
     * Copies the source to <Pictures>/<package name>/<when><ext>; for example, when 1700000000000
     * with a path ending in 3GP gives 1700000000000.3gp. Returns the copy's absolute path, or an
     * empty string when the folder can't be created or the copy throws.
     */
    private static String writeToFile(Context context, String sourceVideoPath, long when) {
        File baseDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), context.getPackageName());
        if (!baseDir.exists()) {
            // mkdir creates only the last level, so it returns false when the Pictures directory
            // itself does not exist.
            if (!baseDir.mkdir()) {
                return "";
            }
        }
        File imageFile = new File(baseDir, when + getFileType(sourceVideoPath));
        try {
            copyFile(sourceVideoPath, imageFile.getPath());
        } catch (IOException e) {
            RVLogger.w(Log.getStackTraceString(e));
            // Removes any partial copy before the empty result makes the caller fall back to the
            // source path.
            imageFile.delete();
            return "";
        }
        return imageFile.getAbsolutePath();
    }

    /**
     * A missing source copies nothing and throws nothing. Read and write errors are logged and
     * rethrown to the caller.
     */
    private static void copyFile(String sourceFile, String targetFile) throws IOException {
        if(!new File(sourceFile).exists()) {
            return;
        }
        InputStream in = new FileInputStream(sourceFile);
        FileOutputStream out;
        try {
            // If the output can't be opened, the input is closed here, because the finally block
            // below only covers the copy loop.
            out = new FileOutputStream(targetFile);
        } catch (IOException e) {
            in.close();
            throw e;
        }
        try{
            // Each read writes exactly the count returned, so the final short chunk is not padded
            // with stale buffer bytes.
            byte[] buf = new byte[1024];
            int len;
            while(true) {
                len = in.read(buf);
                if(len == -1) {
                    break;
                }
                out.write(buf, 0, len);
            }
        }catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
            throw e;
        } finally {
            in.close();
            out.close();
        }
    }

    private static boolean isSystemDcim(String filePath) {
        String filePathLower = filePath.toLowerCase();
        return filePathLower.contains("dcim") || filePathLower.contains("camera");
    }

    private static String getPhotoMimeType(String filePath) {
        String filePathLower = filePath.toLowerCase();
        String mimeType = "image/jpeg";
        if (filePathLower.endsWith("jpg") || filePathLower.endsWith("jpeg")) {
            mimeType = "image/jpeg";
        } else if (filePathLower.endsWith("png")) {
            mimeType = "image/png";
        } else if (filePathLower.endsWith("gif")) {
            mimeType = "image/gif";
        }
        return mimeType;
    }

    /**
     * Matches on the lower-cased suffix only; anything other than 3gp, including a path with no
     * extension, maps to video/mp4.
     */
    private static String getVideoMimeType(String filePath) {
        String filePathLower = filePath.toLowerCase();
        String mimeType = "video/mp4";
        if (filePathLower.endsWith("mp4") || filePathLower.endsWith("mpeg4")) {
            mimeType = "video/mp4";
        } else if (filePathLower.endsWith("3gp")) {
            mimeType = "video/3gp";
        }
        return mimeType;
    }

    /**
     * Uses the same suffix rule as getVideoMimeType, so the copy's extension and the row's MIME
     * type always agree.
     */
    private static String getFileType(String filePath) {
        String filePathLower = filePath.toLowerCase();
        String type = ".mp4";
        if (filePathLower.endsWith("mp4") || filePathLower.endsWith("mpeg4")) {
            type = ".mp4";
        } else if (filePathLower.endsWith("3gp")) {
            type = ".3gp";
        }
        return type;
    }

    /**
     * Zero or negative means unknown and becomes the current time; 1500 is kept as 1500.
     */
    private static long getTimeWrap(long when) {
        return when <= 0L ? System.currentTimeMillis() : when;
    }

    /**
     * Logs the missing path so that callers can simply return on false.
     */
    private static boolean checkFile(String filePath) { //判断文件是否存在
        File file = new File(filePath);
        boolean exist = file.exists();
        if (!exist) {
            RVLogger.e(TAG, "文件不存在 path = " + filePath);
        }
        return exist;
    }
}
