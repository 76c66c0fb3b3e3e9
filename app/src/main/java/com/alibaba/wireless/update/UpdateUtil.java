/*
 * Helpers for the app-update flow. They pick a download folder with room for the package, decide
 * whether a new version string counts as important, delete a folder tree, and format byte counts
 * as megabytes. Folder choice tries the external cache first. It falls back to internal storage
 * only when the external one lacks room or can't be measured.
 */
package com.alibaba.wireless.update;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.alibaba.wireless.v5.update.model.UpdateModel;
import com.alibaba.wireless.util.AppUtil;

import java.io.File;
import java.text.DecimalFormat;

public class UpdateUtil {
    /**
     * 更新缓存文件夹名字
     */
    public static final String ALIBABA_DIR = "Alibaba";

    public final static String UPDATECATCH = "appUpdate";
    public static File apkFile;

    public final static String UPDATE_CLOSE = "0";
    public final static String UPDATE_NOTIFY = "1";
    public final static String UPDATE_FORCE = "2";
    public final static String UPDATE_BACK = "3";

    public static File getUpdateOrSdcardCatch(UpdateModel updateModel) {
        boolean isHomeMemoryEnough = false;
        boolean isSdcardMemoryEnough = false;

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                // If getExternalCacheDir() returns null, the exception is caught here and external
                // storage counts as not enough.
                StatFs sf = new StatFs(AppUtil.getApplication().getExternalCacheDir().getAbsolutePath());
                // 取SDCard可用大小
                long longAvailCount = sf.getBlockSizeLong() * sf.getAvailableBlocksLong();

                // At least 1 MiB must remain after the download. With 50 MiB free and a 49.5 MiB
                // package, only 0.5 MiB is left, so this fails.
                if ((longAvailCount - updateModel.getDownloadSize()) > (1024 * 1024)) {
                    isSdcardMemoryEnough = true;
                } else {
                    isSdcardMemoryEnough = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            isSdcardMemoryEnough = false;
        }

        if (!isSdcardMemoryEnough) {
            try {
                // Internal storage is measured only when external storage was rejected, and the
                // same 1 MiB margin applies.
                StatFs sf = new StatFs(Environment.getDataDirectory().getAbsolutePath());
                // 取Home内存可用大小
                long longAvailCount = sf.getBlockSizeLong() * sf.getAvailableBlocksLong();

                if ((longAvailCount- updateModel.getDownloadSize()) > (1024 * 1024)){
                    isHomeMemoryEnough = true;
                } else {
                    isHomeMemoryEnough = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (isSdcardMemoryEnough || isHomeMemoryEnough) {
            File updateFile = null;
            if (isSdcardMemoryEnough) {
                File rootFile = new File(AppUtil.getApplication().getExternalCacheDir(),ALIBABA_DIR);
                // A folder that is missing and can't be created makes the method return null
                // rather than a path that doesn't exist.
                if (!rootFile.exists() && !rootFile.mkdir()) {
                    return null;
                }

                updateFile = new File(rootFile, UPDATECATCH);
                if (!updateFile.exists() && !updateFile.mkdir()) {
                    return null;
                }
            } else {
                Context context = AppUtil.getApplication();
                if (isHomeMemoryEnough && context != null) {
                    // Mode 0 is Context.MODE_PRIVATE. The folder is created if it doesn't already
                    // exist.
                    updateFile = context.getDir(UPDATECATCH, 0);
                }
            }
            return updateFile;
        } else {
            return null;
        }
    }
    
    public static boolean isImportantUpdate(String newVersion) {
        boolean result = true;

        if (newVersion != null) {
            String nowVersion = AppUtil.getVersionName();
            if (newVersion.length() > 3 && nowVersion.length() > 3) {
                if (nowVersion.charAt(0) != newVersion.charAt(0)) {
                    result = true;
                } else if (nowVersion.charAt(2) != newVersion.charAt(2)) {
                    result = true;
                } else {
                    if (nowVersion.length() > 4 && newVersion.length() > 4
                            && nowVersion.charAt(4) != newVersion.charAt(4)) {
                        result = true;
                    } else if (nowVersion.length() > 6 && newVersion.length() > 6
                            && nowVersion.charAt(6) != newVersion.charAt(6)) {
                        result = true;
                    } else {
                        result = false;
                    }
                }
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 递归删除文件夹
     */
    public static void deleteDirOrFile(File sdcardDir) {
        if (!sdcardDir.exists()) {
            return;
        }
        if (sdcardDir.isFile()) {
            sdcardDir.delete();
        } else {
            // Children are deleted before the folder itself, because File.delete() fails on a
            // folder that isn't empty. A null listing still leads to the delete attempt.
            File[] files = sdcardDir.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    deleteDirOrFile(files[i]);
                }
            }
            sdcardDir.delete();
        }
    }

    public static String getSizeForM(long size) {

        String pattern = "#.##";
        DecimalFormat decimalFormat = new DecimalFormat(pattern);
        // Divides by 1024 squared, and the "#.##" pattern drops trailing zeros. 1572864 bytes
        // gives "1.5M", and 0 gives "0M".
        float m = size / (1024f * 1024f);
        return decimalFormat.format(m) + "M";
    }
}
