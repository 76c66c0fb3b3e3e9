/*
 * Static file helpers for the recorder: copying one asset or a whole asset folder to disk, copying
 * files, deleting files at once or in the background, splitting a video path into name and
 * directory, and checking external storage. The three copy methods share copyStream, create
 * missing destination directories first, and report failure by returning false; they swallow every
 * IOException instead of throwing it. Each copy method closes its streams in a finally block so
 * they are released on every path.
 */
package com.taobao.taorecorder.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    static final String TAG = "FileUtils";
    /**
     * Free-space threshold in megabytes for isAvaiableSpace; the available space must exceed it,
     * not just equal it.
     */
    private static final int AVAIABLE_SPACE_SIZE = 50;

    /**
     * Accepts file names ending in a dot plus the given extension, so "mp4" matches "a.mp4" but
     * not "amp4"; matching is case-sensitive.
     */
    public static class ExtensionFilter implements FilenameFilter {
        public final String _DotExtension;

        public ExtensionFilter(String _Extension) {
            _DotExtension = '.' + _Extension;
        }

        @Override
        public boolean accept(File dir, String filename) {
            return (filename.endsWith(_DotExtension));
        }
    }

    /**
     * 拷贝asset文件夹下的文件到手机中
     *
     * @param pContext
     * @param pAssetFilePath assets文件夹里文件的相对路径
     * @param pDestDirPath   存放到的文件夹路径
     */
    public static boolean copyAssets(Context pContext, String pAssetFilePath, String pDestDirPath) {
        // Writes the asset into pDestDirPath under its last path segment only, so "filters/a.png"
        // lands as dest/a.png and overwrites any file of that name. Returns false if the directory
        // cannot be created or any IO step fails.
        boolean result = false;
        AssetManager assetManager = pContext.getAssets();
        OutputStream out = null;
        InputStream in = null;
        File temp = new File(pDestDirPath);
        if (!temp.exists()) {
            boolean success = temp.mkdirs();
            if (!success) {
                return result;
            }
        }
        try {
            in = assetManager.open(pAssetFilePath);
            String fileName = pAssetFilePath;
            if (pAssetFilePath.indexOf("/") != -1) {
                int index = pAssetFilePath.lastIndexOf("/");
                fileName = pAssetFilePath.substring(index + 1);
            }
            File outFile = new File(pDestDirPath, fileName);
            out = new FileOutputStream(outFile);
            copyStream(in, out);
            out.flush();
            result = true;
        } catch (IOException e) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
        return result;
    }

    /**
     * copy assets中文件夹内的所有文件
     *
     * @param context
     * @param sourceDir 要copy的资源目录
     * @param targetDir 要copy到的目标目录
     */
    public static boolean copyDirectiory(Context context, String sourceDir, String targetDir) {
        // create destDir
        boolean result = false;
        File temp = new File(targetDir);
        if (!temp.exists()) {
            boolean success = temp.mkdirs();
            if (!success) {
                return result;
            }
        }
        AssetManager assetManager = context.getAssets();
        OutputStream out = null;
        InputStream in = null;
        try {
            // Only the folder's direct entries are copied. Entries already present at the target
            // are skipped, so existing files are not overwritten.
            String[] fileStr = assetManager.list(sourceDir);
            for (int i = 0; i < fileStr.length; i++) {
                File outFile = new File(targetDir, fileStr[i]);
                if (!outFile.exists()) {
                    in = assetManager.open(sourceDir + '/' + fileStr[i]);
                    out = new FileOutputStream(outFile);
                    copyStream(in, out);
                    out.flush();
                    // Closing and nulling the streams after each file means the finally block
                    // closes only the streams still open when an exception interrupts a copy.
                    in.close();
                    in = null;
                    out.close();
                    out = null;
                }
            }
            // result becomes true only if every entry was copied or skipped without an
            // IOException.
            result = true;
        } catch (IOException e) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
        return result;
    }

    /**
     * 删除
     *
     * @param filePath 文件的路径
     * @return 删除成功true, 失败false, 文件不存在true
     */
    public static boolean deleteFile(String filePath) {
        // A null path counts as failure, but a path that does not exist or names a directory
        // counts as success without deleting anything.
        if (filePath == null) {
            return false;
        }
        File file = new File(filePath);
        if (!file.exists() || !file.isFile()) {
            return true;
        }
        return file.delete();
    }

    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        // Copies in 16 KB chunks until read returns -1; neither stream is flushed or closed here,
        // so the callers do that.
        byte[] buffer = new byte[16384];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    public static boolean copyFile(String srcFileName, String desFileName) {
        boolean result = false;
        OutputStream out = null;
        InputStream in = null;
        try {
            // Returns false when the source cannot be opened or a write fails. The destination's
            // parent directory is created first, without checking whether mkdirs succeeded, so a
            // failure there shows up as an IOException from FileOutputStream.
            File temp = new File(srcFileName);
            in = new FileInputStream(temp);
            File outFile = new File(desFileName);
            // 创建父文件夹
            File parFile = outFile.getParentFile();
            if (parFile != null && !parFile.exists()) {
                parFile.mkdirs();
            }
            out = new FileOutputStream(outFile);
            copyStream(in, out);
            out.flush();
            result = true;
        } catch (IOException e) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
        return result;
    }

    /**
     * Deletes only regular files directly inside videoPath whose names start with temp_ and end
     * with .mp4. Subdirectories are not searched. Any exception, including one from a null
     * listing, stops the sweep silently.
     */
    public static void clearTempFiles(String videoPath) {
        if (!TextUtils.isEmpty(videoPath)) {
            try {
                File videoFile = new File(videoPath);
                if (videoFile.exists() && videoFile.isDirectory()) {
                    File[] files = videoFile.listFiles();
                    for (File file : files) {
                        if (!file.isDirectory()) {
                            String filename = file.getName();
                            if (filename.endsWith(".mp4") && filename.startsWith("temp_")) {
                                file.delete();
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }

        }
    }

    /**
     * 传入的vid的路径 获取video 的id
     */
    public static String getVideoVid(String videoPath) {
        // Returns the text between the last slash and the last dot; for example, /sd/rec/abc.mp4
        // gives abc.
        if (TextUtils.isEmpty(videoPath)) return null;
        return videoPath.substring(videoPath.lastIndexOf("/") + 1, videoPath.lastIndexOf("."));
    }

    /**
     * 传入的vid的路径 获取vid的目录
     */
    public static String getVideoDir(String videoPath) {
        if (TextUtils.isEmpty(videoPath)) return null;
        // Keeps everything up to and including the last slash; for example, /sd/rec/abc.mp4 gives
        // /sd/rec/.
        return videoPath.substring(0, videoPath.lastIndexOf("/") + 1);
    }

    public static boolean checkExtenExternalStorageMounted() {
        String storageState = Environment.getExternalStorageState();
        // True only for the mounted read-write state; media mounted read-only counts as not
        // mounted.
        return Environment.MEDIA_MOUNTED.equals(storageState);
    }

    /**
     * Wraps each path in a File and passes them to the background delete, so nothing is removed
     * before this returns.
     */
    public static void asyncBatchDelete(String... list) {
        File[] fileList = new File[list.length];
        for (int i = 0; i < fileList.length; i++) {
            fileList[i] = new File(list[i]);
        }
        asyncBatchDelete(fileList);
    }

    public static void asyncBatchDelete(File... list) {
        // Deletion runs on an AsyncTask worker and the results are ignored, so callers cannot
        // learn whether any delete succeeded. File.delete removes a directory only if it is empty.
        new AsyncTask<File, Void, Void>() {
            @Override
            protected Void doInBackground(File... params) {
                for (File f : params) f.delete();
                return null;
            }
        }.execute(list);
    }

    public static void isDirExist(String path) {
        // Makes sure path exists as a directory, but mkdir creates only the last level, so a
        // missing parent leaves it uncreated. If a plain file already sits at the path, mkdir
        // fails without any report.
        if (!TextUtils.isEmpty(path)) {
            File outPutFile = new File(path);
            if (!outPutFile.exists() || !outPutFile.isDirectory()) {
                outPutFile.mkdir();
            }
        }
    }

    /**
     * 判断sdcard是否有足够的空间
     */
    public static boolean isAvaiableSpace() {
        boolean ishasSpace = false;
        // Measures free space on the primary external storage with StatFs, in megabytes; unmounted
        // storage is reported as having no space.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String sdcard = Environment.getExternalStorageDirectory().getPath();
            StatFs statFs = new StatFs(sdcard);
            long blockSize = statFs.getBlockSize();
            long avaiableCount = statFs.getAvailableBlocks();
            // Multiplying the block count by the block size in long before dividing avoids
            // overflow and early truncation. Example: 25600 blocks of 4096 bytes is 100 MB, which
            // passes the 50 MB threshold.
            long availableSize = avaiableCount * blockSize / (1024 * 1024);
            if (availableSize > AVAIABLE_SPACE_SIZE) {
                ishasSpace = true;
            }
        }
        return ishasSpace;
    }

}
