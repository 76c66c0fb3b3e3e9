/*
 * Static helpers for the storage monitor: locating the app's internal and external data
 * directories, measuring disk capacity and free space, walking directory trees, writing text and
 * single-entry zip files, converting paths between $DATA/$EXTERNAL_DATA placeholders and absolute
 * paths, and formatting byte counts. Both data directories are resolved lazily and cached in
 * static fields shared by every caller, and getFullPath and getShortPath build on them. The tree
 * helpers recurse through File.listFiles and treat a null listing, such as an unreadable folder,
 * as empty. Directory lookups need the application context from AVFSSysUtil.
 */
package com.taobao.alivfssdk.utility;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 获取应用存储空间和文件信息的工具方法
 */

public class AVFSFileUtil {
    private static final String TAG = "AVFSFileUtil";

    /**
     * Resolved on the first appDataDir call from the package's dataDir and reused afterwards;
     * nothing here clears it.
     */
    private static File sAppDataDir;
    /**
     * Cached after the first lookup made while external storage was mounted.
     */
    private static File sExternalAppDataDir;


    /**
     * Callbacks for walkFileTree: directories go to visitDirectory before their contents, and
     * every non-directory entry goes to visitFile.
     */
    public interface FileVisitor {

        // If `done` is true then stop visiting
        boolean visitFile(File file);

        // If true then skip traversing the subFiles of this directory
        boolean visitDirectory(File dir);
    }


    public static File appDataDir(boolean isExternal) {
        if (isExternal) {
            return appExternalDataDir();
        } else {
            return appDataDir();
        }
    }


    /**
     * Android App 内部存储目录
     */
    public static File appDataDir() {
        // Check-then-set caching, so the package manager is queried only until the first
        // successful lookup.
        if (sAppDataDir == null) {
            try {
                PackageInfo packageInfo = AVFSSysUtil.appContext().getPackageManager()
                        .getPackageInfo(AVFSSysUtil.appContext().getPackageName(), 0);
                String dataDir = packageInfo.applicationInfo.dataDir;
                sAppDataDir = new File(dataDir);
            } catch (PackageManager.NameNotFoundException e) {
                // Wrapped as an unchecked exception so callers need no throws clause.
                throw new IllegalStateException(e);
            }
        }
        return sAppDataDir;
    }


    /**
     * Android App 外部存储目录
     * sdcard/Android/data/PACKAGE_NAME/
     */
    public static File appExternalDataDir() {
        File sdcardDir = sdCardDir();
        // The mount check runs before the cache is read, so null is returned while storage is
        // unmounted even if a path was cached earlier.
        if (sdcardDir == null) {
            return null;
        }
        if (sExternalAppDataDir == null) {
            // Builds <sdcard>/Android/data/<package>, e.g. /storage/emulated/0 and com.example.app
            // give /storage/emulated/0/Android/data/com.example.app; the directory is not created
            // here.
            sExternalAppDataDir = new File(sdcardDir + File.separator +
                    "Android" + File.separator + "data" + File.separator +
                    AVFSSysUtil.appContext().getPackageName());
        }
        return sExternalAppDataDir;
    }


    /**
     * 外部存储是否已挂载
     */
    private static boolean sdCardExists() {
        // Only MEDIA_MOUNTED counts; read-only and every other state are treated as absent.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }


    /**
     * 外部存储已挂载时返回其路径，否则返回null
     */
    public static File sdCardDir() {
        if (sdCardExists()) {
            return Environment.getExternalStorageDirectory();
        }
        return null;
    }

    /**
     * 获取内部存储与外部存储的总容量
     *
     * @return 返回字节单位的值
     */
    public static long diskTotalSize() {

        // 内部存储空间
        long internalSpaceSize = Environment.getDataDirectory().getTotalSpace();

        AVFSMonitorLog.d(TAG, "内部存储容量：", bytesIntoHumanReadable(internalSpaceSize));

        long externalSpaceSize = 0;
        // External capacity is added only while mounted; otherwise it counts as 0.
        if (sdCardExists()) {
            // SD Card 存储空间
            externalSpaceSize = Environment.getExternalStorageDirectory().getTotalSpace();

            AVFSMonitorLog.d(TAG, "外部存储容量：", bytesIntoHumanReadable(externalSpaceSize));

        } else {
            AVFSMonitorLog.d(TAG, Environment.getExternalStorageDirectory(), "是Android中的存储模拟设备");
        }

        // e.g. 64 GB internal plus 0 when unmounted reports 64 GB.
        long storageSize = internalSpaceSize + externalSpaceSize;

        AVFSMonitorLog.d(TAG, "磁盘容量：", bytesIntoHumanReadable(storageSize));

        return storageSize;
    }

    /**
     * 获取内部存储与外部存储的剩余空间大小
     *
     * @return 返回字节
     */
    public static long diskLeftSize() {
        // getFreeSpace counts all unallocated bytes on the partition, which can include space the
        // app itself cannot use.
        long internalSpaceSize = Environment.getDataDirectory().getFreeSpace();

        AVFSMonitorLog.d(TAG, "内部存储剩余空间：", bytesIntoHumanReadable(internalSpaceSize));

        long externalSpaceSize = 0;
        if (sdCardExists()) {
            externalSpaceSize = Environment.getExternalStorageDirectory().getFreeSpace();

            AVFSMonitorLog.d(TAG, "外部存储剩余空间：", bytesIntoHumanReadable(externalSpaceSize));

        } else {
            AVFSMonitorLog.d(TAG, Environment.getExternalStorageDirectory(), "是Android中的存储模拟设备");
        }

        long storageSize = internalSpaceSize + externalSpaceSize;

        AVFSMonitorLog.d(TAG, "磁盘剩余空间：", bytesIntoHumanReadable(storageSize));

        return storageSize;
    }

    /**
     * 计算文件夹内所有文件的总大小（递归子目录）
     */
    public static long folderSize(File directory) {
        long length = 0;

        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                // Anything that is not a regular file is recursed into; for a non-directory,
                // listFiles returns null, so it adds 0. Example: a.txt of 100 bytes plus sub/b.txt
                // of 50 bytes gives 150.
                if (file.isFile()) {
                    length += file.length();
                } else {
                    length += folderSize(file);
                }
            }
        }

        return length;
    }


    /**
     * 获取指定目录下的所有文件，包括子目录
     *
     * @param directory 目录
     * @return 所有文件集合
     */
    public static Collection<File> listFiles(File directory) {
        List<File> collection = new ArrayList<>();
        listFiles(collection, directory);
        return collection;
    }

    /**
     * Appends into the caller's list, so repeated calls accumulate; entries that are neither files
     * nor directories are skipped, and order follows listFiles, which is unspecified.
     */
    public static void listFiles(List<File> collection, File directory) {
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    collection.add(file);
                } else if (file.isDirectory()) {
                    listFiles(collection, file);
                }
            }
        }
    }


    public static int countFilesInDirectory(File directory) {
        int count = 0;
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                // Directories are not counted themselves, only their files: a.txt plus sub/
                // holding b.txt and c.txt gives 3.
                if (file.isFile()) {
                    // 统计每个文件的数量
                    count++;
                }
                if (file.isDirectory()) {
                    // 如果目录，递归统计
                    count += countFilesInDirectory(file);
                }
            }
        }
        return count;
    }


    /**
     * 遍历文件夹的所有文件和子文件夹，包括以’.’开头的隐藏文件和文件夹
     *
     * @param directory   文件目录
     * @param fileVisitor 文件处理回调
     */
    public static void walkFileTree(File directory, FileVisitor fileVisitor) {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {

                // 遍历子目录, 回调的结果告知是否要遍历子目录
                boolean breakSubFiles = fileVisitor.visitDirectory(file);
                // A true result from visitDirectory prunes that subtree; the directory itself has
                // still been offered to the visitor.
                if (!breakSubFiles) {
                    walkFileTree(file, fileVisitor);
                }

            } else {
                // 终止回调
                boolean done = fileVisitor.visitFile(file);
                // Returning here ends only this directory's loop; the recursive caller keeps
                // iterating its own siblings, so true from visitFile does not stop the whole walk.
                if (done) {
                    return;
                }
            }
        }
    }


    public static void writeToFile(File target, String contentString) throws Exception {
        // A null target is silently ignored rather than throwing.
        if (target == null) {
            return;
        }
        // The full content is logged at debug level before writing.
        AVFSMonitorLog.d(TAG, contentString);

        BufferedWriter bufferedWriter = null;
        try {
            // FileOutputStream truncates any existing file, and the text is encoded as UTF-8.
            bufferedWriter = new BufferedWriter(new OutputStreamWriter
                    (new FileOutputStream(target), "UTF-8"));
            bufferedWriter.write(contentString);
        } finally {
            // Closing flushes the buffer, so the data reaches the file only here; an IOException
            // from close is swallowed, while one from write still propagates.
            try {
                if (bufferedWriter != null) {
                    bufferedWriter.close();
                }
            } catch (IOException e) {
                // ignore
            }
        }
    }


    public static void createZipFile(String zipFileFullName, String fileName, String content) throws IOException {
        Log.v("AVFSFileUtil", "createZipFile(" + zipFileFullName + ", " + fileName + ")");

        // Creates or overwrites the archive at zipFileFullName; it holds exactly one entry named
        // fileName.
        ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFileFullName)));
        try {
            ZipEntry entry = new ZipEntry(fileName);
            zos.putNextEntry(entry);
            // getBytes uses the platform default charset, unlike writeToFile, which names UTF-8.
            final byte[] bytes = content.getBytes();
            zos.write(bytes, 0, bytes.length);
            zos.closeEntry();
        } finally {
            // close finishes the archive by writing the zip's central directory, so it must run
            // even if writing the entry failed.
            zos.close();
        }
    }

    // 单个日志文件路径
    public static File getTLogFile(String tlogNameWithSuffix) {
        File tLogsDir = getTLogsDir();
        // getExternalFilesDir returns null when shared storage is unavailable, and that null is
        // passed on to the caller.
        if (tLogsDir == null) return null;
        return new File(tLogsDir, tlogNameWithSuffix);
    }

    // 日志存放的目录
    public static File getTLogsDir() {
        // 应用外部存储私有目录下的 files/logs/ 目录
        return AVFSSysUtil.appContext().getExternalFilesDir("logs");
    }

    /**
     * 将 $DATA $EXTERNAL_DATA 替换成应用的私有目录路径，如果原始路径就不带以上的通配符，就直接返回原文件路径
     *
     * @param path 文件路径，可能是$DATA $EXTERNAL_DATA 替换成应用的私有目录的路径格式
     */
    public static String getFullPath(String path) {
        // Case-insensitive regex; $DATA is replaced first and cannot match inside $EXTERNAL_DATA,
        // because there DATA follows an underscore, not a dollar sign. For example, with data dir
        // /data/user/0/com.example.app, "$data/cache" becomes
        // "/data/user/0/com.example.app/cache".
        return path
                .replaceAll("(?i)\\$DATA", appDataDir(false).getAbsolutePath())
                .replaceAll("(?i)\\$EXTERNAL_DATA", appDataDir(true).getAbsolutePath());
    }

    /**
     * 将应用的私有目录路径还原成 $DATA $EXTERNAL_DATA
     */
    public static String getShortPath(String fullPath) {
        // The reverse of getFullPath: the absolute directory paths serve as case-insensitive regex
        // patterns, and the escaped dollar in the replacement yields a literal $, so
        // "/data/user/0/com.example.app/cache" becomes "$DATA/cache".
        return fullPath
                .replaceAll("(?i)" + appDataDir(false).getAbsolutePath(), "\\$DATA")
                .replaceAll("(?i)" + appDataDir(true).getAbsolutePath(), "\\$EXTERNAL_DATA");
    }



    public static boolean deleteDirectoryOrFile(File dir) {
        // Children are deleted depth-first because File.delete fails on a non-empty directory; a
        // plain file skips this block and is deleted directly.
        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        deleteDirectoryOrFile(files[i]);
                    } else {
                        files[i].delete();
                    }
                }
            }
        }
        // The result reflects only this final delete; a child that failed leaves the directory
        // non-empty, so this returns false, as it also does for a path that does not exist.
        return dir.delete();
    }

    /**
     * 将表示bytes数量的long值转换成B，KB，MB，GB，TB描述
     *
     * @param bytes bytes值
     * @return 描述
     */
    public static String bytesIntoHumanReadable(long bytes) {
        // Values are truncated by integer division, e.g. 1536 gives "1 KB" and 1,610,612,736 gives
        // "1 GB".
        if (bytes >= 0 && bytes < 1024) {
            return bytes + " B";
        } else if (bytes >= 1024 && bytes < 1024 * 1024) {
            return bytes / 1024 + " KB";
        } else if (bytes >= 1024 * 1024 && bytes < 1024 * 1024 * 1024) {
            return bytes / (1024 * 1024) + " MB";
        } else if (bytes >= 1024 * 1024 * 1024 && bytes < (long) 1024 * 1024 * 1024 * 1024) {
            return bytes / (1024 * 1024 * 1024) + " GB";
        } else if (bytes >= (long) 1024 * 1024 * 1024 * 1024) {
            return bytes / ((long) 1024 * 1024 * 1024 * 1024) + " TB";
        }
        // Reached only for negative input, e.g. -5 gives "-5 Bytes".
        return bytes + " Bytes";
    }

}
