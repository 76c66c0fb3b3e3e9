/*
 * Static file helpers for the video module. They publish a finished video into the shared DCIM
 * gallery, delete files and temp clips, resolve cache and work directories, build versioned output
 * names, copy from paths or content uris, and extract zip archives. Publishing runs
 * createVideoInMediaStore, then guardedCopyVideoToMediaStore, then insertVideoIntoMediaStore, and
 * ends with a media-scanner broadcast. Both unzip paths pass every entry through checkEntryInside
 * before writing it, and throw for entries whose canonical path leaves the target directory.
 * SUPPORT_VERSION is stamped into generated names, for example as "-v1".
 */
package com.taobao.taopai.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.taobao.taopai.business.ut.Trackers;
import com.taobao.taopai.business.util.FileUtil;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.media.android.MediaMetadataSupport;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * 文件助手
 * <p>
 * 功能：
 * <p>
 * 1.判断文件目录合法性
 * <p>
 * 2.封装通用文件操作接口
 */
@Deprecated
public class TPFileUtils {

    /**
     * 支持导入的版本号
     */
    public static final int SUPPORT_VERSION = 1;

    /**
     * 系统相册目录
     */
    public static final String DCIM_GROUP_NAME = "taopai";

    public static String MODULE_DRAFT = "draft";
    /**
     * Subdirectory name that getTaskManagerWorkDir appends to the directory chosen by
     * getParentPath.
     */
    public static String MODULE_TASK_MANAGER = "tptaskpkg";

    public static final String EXT_MP4 = ".mp4";
    public static final String MODULE_DIR_NAME = "taopai";

    /**
     * Both temp prefixes begin with "temp_", which is the only prefix clearTempFiles matches, so
     * clearTempFiles removes both kinds of file when they end in ".mp4".
     */
    public static final String PREFIX_TEMP_CLIP = "temp_clip_";
    public static final String PREFIX_TEMP_MERGE = "temp_merge_";


    /**
     * The default name embeds the current epoch millis and the version, as
     * "tp_merge_<millis>-v1.mp4", so calls made in different milliseconds get distinct names.
     */
    public static void createVideoInMediaStore(@NonNull Context context, @NonNull File toCopy) {
        String filename = "tp_merge_" + System.currentTimeMillis() + "-v" + SUPPORT_VERSION + EXT_MP4;
        createVideoInMediaStore(context, toCopy, filename);
    }

    /**
     * Never throws. Any Throwable from the copy, Errors included, is reported through
     * Trackers.sendError with code 0 and then swallowed, so callers cannot tell success from
     * failure.
     */
    public static void createVideoInMediaStore(@NonNull Context context, @NonNull File toCopy, @NonNull String name) {
        try {
            guardedCopyVideoToMediaStore(context, toCopy, name);
        } catch (Throwable e) {
            Trackers.sendError(0, e);
        }
    }

    /**
     * The target is DCIM/taopai on shared external storage; the directory is created if needed,
     * and the mkdirs result is ignored.
     */
    public static void guardedCopyVideoToMediaStore(@NonNull Context context, @NonNull File toCopy, @NonNull String name) throws Exception {
        final File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        final File videoDir = new File(dcim, DCIM_GROUP_NAME);
        videoDir.mkdirs();

        // The duration is read from the source file, because the destination is still empty when
        // the MediaStore row is inserted.
        long durationMillis = MediaMetadataSupport.getDurationMillis(toCopy.getAbsolutePath());

        File destPath = new File(videoDir, name);

        // A non-null uri means the provider created the row, and the bytes are then written
        // through an "rw" descriptor on that uri.
        Uri uri = insertVideoIntoMediaStore(context, destPath, durationMillis);
        if (null != uri) {
            ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "rw");
            try {
                FileUtil.copy(toCopy, parcelFileDescriptor);
            } finally {
                // Closed in finally, so the descriptor is released even when the copy throws.
                parcelFileDescriptor.close();
            }
        } else {
            // If the insert yields no uri, the event is tracked with the destination path and the
            // file is written straight to destPath instead.
            Trackers.sendMessage("MEDIA_STORE_INSERT_NULL_RESULT", null, destPath.toString());
            FileUtil.copy(toCopy, destPath);
        }

        //通知媒体库扫描
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // The broadcast runs after both branches and names destPath rather than the MediaStore
        // uri, so the scanner looks at that file.
        intent.setData(Uri.fromFile(destPath));
        context.sendBroadcast(intent);
    }

    /**
     * Inserts a row into the external video collection and returns the provider's uri; the caller
     * checks that uri for null and falls back to a direct file copy.
     */
    @NonNull
    private static Uri insertVideoIntoMediaStore(@NonNull Context context, @NonNull File destPath, long durationMillis) {
        long nowMillis = System.currentTimeMillis();
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Video.Media.DISPLAY_NAME, destPath.getName());
        // DATE_TAKEN is in milliseconds, DATE_ADDED and DATE_MODIFIED get the same time in
        // seconds here.
        contentValues.put(MediaStore.Video.Media.DATE_TAKEN, nowMillis); //时间戳格式
        // Integer division truncates, so 12345 ms becomes 12 s.
        contentValues.put(MediaStore.Video.Media.DATE_ADDED, nowMillis / 1000);
        contentValues.put(MediaStore.Video.Media.DATE_MODIFIED, nowMillis / 1000);
        contentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        // DATA holds the absolute destination path, tying the row to the same DCIM/taopai file
        // that the scan broadcast later names.
        contentValues.put(MediaStore.Video.Media.DATA, destPath.getAbsolutePath());
        contentValues.put(MediaStore.Video.Media.DURATION, durationMillis);
        return context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
    }


    /**
     * 递归删除指定文件
     * 如果文件是一个目录，则会先遍历其下的子文件/目录，直至删除
     * 最后会删除当前传入的目录/文件
     *
     * @param fileOrDirectory
     */
    public static void deleteRecursive(File fileOrDirectory) {
        // Children are deleted first because File.delete fails on a non-empty directory; the
        // directory itself is deleted last.
        if (fileOrDirectory.isDirectory()) {
            File[] files = fileOrDirectory.listFiles();
            // listFiles returns null on an I/O error, and then only the final delete is tried.
            if (files != null) {
                for (File child : files) {
                    deleteRecursive(child);
                }
            }
        }
        // The result is ignored, so a failed delete leaves files behind without any signal.
        fileOrDirectory.delete();
    }


    /**
     * 删除文件
     *
     * @param filePath 文件路径
     */
    public static boolean deleteFile(String filePath) {

        boolean isSuccess;

        // Return rules: a null path gives false, a missing path gives true, a directory gives true
        // without being touched, and a regular file gives the result of delete.
        if (filePath == null) {
            isSuccess = false;
        } else {
            File file = new File(filePath);

            if (!file.exists()) {
                isSuccess = true;
            } else {

                isSuccess = true;

                if (file.isFile()) {
                    isSuccess = file.delete();
                }
            }
        }

        return isSuccess;
    }


    /**
     * 文件路径下所有非文件夹,并且以"temp_"作为前缀或"temp_merge_"作为前缀,".mp4"作为后缀的都删除
     *
     * @param videoPath
     */
    public static void clearTempFiles(String videoPath) {
        // A null path is a no-op.
        if (videoPath != null) {
            File dir = new File(videoPath);
            clearTempFiles(dir);
        }
    }

    public static void clearTempFiles(File dir) {

        // A missing path or a non-directory returns without deleting anything.
        if (!dir.exists() || !dir.isDirectory()) {
            return;
        }

        File[] files = dir.listFiles();

        if (files == null) {
            return;
        }

        // Only direct children are checked; subdirectories are skipped, not descended into.
        for (File file : files) {

            if (!file.isDirectory()) {
                String filename = file.getName();

                // Any name starting with "temp_" and ending in ".mp4" is deleted.
                // "temp_clip_3.mp4" and "temp_merge_1.mp4" go, while "clip.mp4" and "temp_a.mov"
                // stay.
                if (filename.endsWith(EXT_MP4) && filename.startsWith("temp_")) {
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
        }
    }

    /**
     * 文件夹判断
     *
     * @param path 文件夹路径
     * @return boolean
     */
    public static boolean isDirExist(String path) {
        // A null or empty path gives false, and so does a path that exists as a regular file.
        if (!TextUtils.isEmpty(path)) {
            File outPutFile = new File(path);
            return outPutFile.exists() && outPutFile.isDirectory();
        }
        return false;
    }

    /**
     * 获取缓存目录，优先使用外部缓存目录
     *
     * @param context
     * @return File
     */
    public static File getCacheDir(Context context) {
        // The external cache dir can be null when shared storage is unavailable, so the internal
        // cache dir is the fallback.
        File cacheDir = context.getExternalCacheDir();
        if(null == cacheDir)
            cacheDir = context.getCacheDir();
        return cacheDir;
    }


    /**
     * 获取该模块对应的缓存文件
     * @param context
     * @return
     */
    public static File getModuleCacheDir(Context context){
        File cacheDir = getCacheDir(context);
        // Only builds the File. The directory is not created here, unlike in getDefaultFileDir.
        return new File(cacheDir, MODULE_DIR_NAME);
    }

    /**
     * 获取该模块对应的缓存绝对路径
     * @param context
     * @return
     */
    public static String getDefaultFileDir(Context context){
        File cacheDir = getModuleCacheDir(context);
        // The mkdirs result is ignored, so the returned path may not exist if creation failed.
        cacheDir.mkdirs();
        return cacheDir.getAbsolutePath();
    }

    public static String getOutputFileName(String prefix, String ext) {

        // One timestamp feeds both the formatted time and the raw millis, so the two parts of the
        // name always describe the same instant.
        Long tempTime = System.currentTimeMillis();
        // The name is laid out as prefix, '_', local time as yyyyMMdd_HHmmss, '_', epoch millis,
        // "-v", SUPPORT_VERSION, then ext. Prefix "clip" with ".mp4" gives
        // "clip_<date>_<time>_<millis>-v1.mp4".
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String head = df.format(new Date(tempTime));

        StringBuilder fileNameBuilder = new StringBuilder();

        fileNameBuilder.append(prefix);
        fileNameBuilder.append('_');
        fileNameBuilder.append(head);
        fileNameBuilder.append('_');
        fileNameBuilder.append(tempTime);
        fileNameBuilder.append("-v");
        fileNameBuilder.append(SUPPORT_VERSION);
        fileNameBuilder.append(ext);

        return fileNameBuilder.toString();

    }

    public static String getOutputFile(String videoDir, String name) {
        // Always gives an .mp4 name inside videoDir, joined with the platform separator; the
        // directory is not created.
        return videoDir + File.separator + getOutputFileName(name, EXT_MP4);
    }

    /**
     * Holds only the version and the extension, without "-v". For example, ".mp4" gives "1.mp4",
     * which matches the end of names from getOutputFileName.
     */
    public static String getPathSuffix( String ext) {
        StringBuilder subfix = new StringBuilder();
        subfix.append(SUPPORT_VERSION);
        subfix.append(ext);

        return subfix.toString();
    }


    /**
     * 复制单个文件
     *
     * @param oldPath String 原文件路径 如：c:/fqf.txt
     * @param newFile File   复制后路径 如：f:/fqf.txt
     */
    public static void copyFile(String oldPath, File newFile) {
        try {
            //文件存在时
            File oldfile = new File(oldPath);
            // A missing source is skipped silently: there is no exception and no destination file.
            if (oldfile.exists()) {
                //读入原文件
                try (InputStream inStream = new FileInputStream(oldfile);
                     FileOutputStream fs = new FileOutputStream(newFile)) {
                    // Copies in 1444-byte chunks until read returns -1; both streams are closed by
                    // try-with-resources, even on error.
                    byte[] buffer = new byte[1444];
                    int byteRead;
                    while ((byteRead = inStream.read(buffer)) != -1) {
                        fs.write(buffer, 0, byteRead);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is logged and swallowed, so callers get no signal that newFile is absent
            // or incomplete.
            Log.e("draft", "copyFile: ", e);
            e.printStackTrace();
        }

    }

    /**
     * Copies the content behind a content uri into newFile; failures are only logged, as
     * copyFile(String, File) does.
     */
    public static void copyFile(Context context, Uri uri, File newFile) {
        try {
            try (InputStream inStream = context.getContentResolver().openInputStream(uri)) {
                // openInputStream may return null, and in that case newFile is not created at all.
                if (inStream != null) {
                    try (FileOutputStream fs = new FileOutputStream(newFile)) {
                        byte[] buffer = new byte[1444];
                        int byteRead;
                        while ((byteRead = inStream.read(buffer)) != -1) {
                            fs.write(buffer, 0, byteRead);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("draft", "copyFile: ", e);
        }
    }

    /**
     * Chunk size for the reads in unzipUnchecked.
     */
    private static final int BUFFER = 8192;

    /**
     * Returns null without extracting when the target is missing or not a directory; otherwise it
     * returns whatever unzipUnchecked returns.
     */
    public static File unzip(File zipFile, File targetDirectory, boolean deleteExist)
        throws IOException {
        if (!targetDirectory.exists() || !targetDirectory.isDirectory()) {
            return null;
        }
        return unzipUnchecked(zipFile, targetDirectory, deleteExist);
    }

    public static File unzipUnchecked(File zipFile, File targetDirectory, boolean deleteExist)
        throws IOException {
        // deleteExist removes the target directory itself, not just its contents; it is recreated
        // just below.
        if (deleteExist) {
            deleteRecursive(targetDirectory);
        }

        if (!targetDirectory.exists() && !targetDirectory.isDirectory()) {
            // mkdir creates only the last path element; any deeper directories an entry needs are
            // created by mkdirs per entry.
            targetDirectory.mkdir();
        }

        ZipInputStream zis = new ZipInputStream(
            new BufferedInputStream(new FileInputStream(zipFile)));
        try {
            ZipEntry ze;
            int count;
            byte[] buffer = new byte[BUFFER];
            while ((ze = zis.getNextEntry()) != null) {
                File file = new File(targetDirectory, ze.getName());
                // The check runs before any directory or file is created, so an entry such as
                // "../x" throws before anything for it reaches disk.
                checkEntryInside(targetDirectory, file, ze.getName());
                // A directory entry needs itself to exist, and a file entry needs its parent. This
                // also covers archives that leave out explicit directory entries.
                File dir = ze.isDirectory() ? file : file.getParentFile();
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    throw new FileNotFoundException("Failed to ensure directory: " +
                        dir.getAbsolutePath());
                }
                if (ze.isDirectory()) {
                    continue;
                }
                FileOutputStream fout = new FileOutputStream(file);
                try (BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fout)) {
                    // zis.read returns -1 at the end of the current entry, not of the whole
                    // archive, so each loop copies exactly one entry.
                    while ((count = zis.read(buffer)) != -1) {
                        bufferedOutputStream.write(buffer, 0, count);
                    }
                }
            }
        } catch (Throwable e) {
            // extraction errors are passed to the caller; whatever was extracted so far is kept
            if (e instanceof IOException) {
                // IOExceptions pass through unchanged, and any other throwable, such as a
                // RuntimeException, is wrapped in an IOException.
                throw (IOException) e;
            }
            throw new IOException(e);
        } finally {
            // Closing zis also closes the buffered and file streams beneath it.
            zis.close();
        }
        // Returned only when extraction finished.
        return targetDirectory;
    }

    /**
     * 解压zip到指定的路径
     *
     * @param zipFileString  ZIP的名称
     * @param outPathString  要解压缩路径
     * @param isHasParentDir 输出是否含以压缩包同名的父目录
     * @throws IOException
     */
    public static void unZipFolder(String zipFileString, String outPathString,
                                   boolean isHasParentDir) throws IOException {
        // Null or empty arguments return quietly without extracting.
        if (TextUtils.isEmpty(zipFileString) || TextUtils.isEmpty(outPathString))
            return;

        File fileFile = new File(zipFileString);
        // For example, "/sd/pack.v2.zip" extracted to "/x" goes into "/x/pack.v2", since only the
        // suffix after the last dot is cut.
        if (isHasParentDir) {
            String fileName = fileFile.getName();
            if (!TextUtils.isEmpty(fileName)) {
                // A name with no dot is used as it is.
                int position = fileName.lastIndexOf(".");
                if (position != -1) {
                    fileName = fileName.substring(0, position);
                }
            }
            outPathString = outPathString + File.separator + fileName;
        }
        File outFile = new File(outPathString);
        if (!outFile.exists() || !outFile.isDirectory()) {
            //noinspection ResultOfMethodCallIgnored
            outFile.mkdirs();
        }

        byte[] buffer = new byte[1024];
        // ZipFile gives access to each entry by its own stream; try-with-resources closes the
        // archive after the last entry or on error.
        try (ZipFile zipFile = new ZipFile(fileFile)) {
            Enumeration<?> enumeration = zipFile.entries();
            while (enumeration.hasMoreElements()) {
                ZipEntry zipEntry = (ZipEntry) enumeration.nextElement();
                // Entry paths are joined as strings. "a/b.txt" under "/x" becomes "/x/a/b.txt",
                // and everything before the last separator, "/x/a", is created if missing.
                String filePathAndName = outPathString + File.separator + zipEntry.getName();
                checkEntryInside(outFile, new File(filePathAndName), zipEntry.getName());
                int position = filePathAndName.lastIndexOf(File.separator);
                String filePathString = "";
                if (position != -1) {
                    filePathString = filePathAndName.substring(0, position);
                }
                File filePath = new File(filePathString);
                if (!filePath.exists() || !filePath.isDirectory()) {
                    //noinspection ResultOfMethodCallIgnored
                    filePath.mkdirs();
                }
                File outFilePath = new File(filePathAndName);
                // A directory entry such as "a/" ends in a separator, so the directory made above
                // is the entry itself, and it is skipped here.
                if (outFilePath.isDirectory()) {
                    continue;
                }
                // An existing file is deleted before the entry is written in its place.
                if (outFilePath.exists()) {
                    new SecurityManager().checkDelete(filePathAndName);
                    //noinspection ResultOfMethodCallIgnored
                    outFilePath.delete();
                }
                try (
                    BufferedOutputStream outputStream =
                        new BufferedOutputStream(new FileOutputStream(outFilePath));

                    BufferedInputStream inputStream =
                        new BufferedInputStream(zipFile.getInputStream(zipEntry))) {

                    int inByte;
                    // Copies in 1024-byte chunks until the entry's stream ends.
                    while ((inByte = inputStream.read(buffer, 0, buffer.length)) != -1) {
                        outputStream.write(buffer, 0, inByte);
                    }
                }
            }
        }
    }

    /**
     * Canonical paths resolve "..", "." and symlinks. The separator added to base stops a sibling
     * such as "/out2" from passing as inside "/out", while the base itself is accepted.
     */
    private static void checkEntryInside(File baseDir, File file, String entryName) throws IOException {
        String base = baseDir.getCanonicalPath();
        String path = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        if (!path.equals(base) && !path.startsWith(prefix)) {
            throw new IOException("Zip entry outside target directory: " + entryName);
        }
    }

    public static File getModuleDataDir(Context context, String projectId) {
        // If getExternalFilesDir returns null, the result is the relative path
        // "taopai/<projectId>".
        File file = context.getExternalFilesDir(null);
        return new File(file, MODULE_DIR_NAME + File.separator + projectId);
    }

    public static File getTaskManagerWorkDir(Context context) {
        File parent = getParentPath(context);
        return new File(parent, MODULE_TASK_MANAGER);
    }

    /**
     * Tries the internal files dir first. Only when external storage is mounted, it then tries the
     * external files dir and the external cache dir, taking the first that canWrite. The internal
     * cache dir is returned without a check as the last resort.
     */
    static File getParentPath(Context context) {
        File spare;

        File parent = context.getFilesDir();
        if (checkWriteable(parent)) {
            return parent;
        }

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            parent = context.getExternalFilesDir(null);
            if (checkWriteable(parent)) {
                return parent;
            }

            spare = context.getExternalCacheDir();
            if (checkWriteable(spare)) {
                return spare;
            }
        }

        spare = context.getCacheDir();
        return spare;
    }

    /**
     * A null file counts as not writable.
     */
    static boolean checkWriteable(File file) {
        if (null != file) {
            if (file.canWrite()) {
                return true;
            }
        }
        return false;
    }

}
