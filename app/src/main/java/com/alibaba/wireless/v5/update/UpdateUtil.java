/*
 * Static helpers for the update flow. The main helpers find an already downloaded APK for a
 * version, named <version>.apk under ALIBABA_DIR/UPDATECATCH on external storage or in the
 * app-private UPDATECATCH directory. A found file is accepted when its MD5 matches the model
 * digest and its archive versionName equals the model version. Other helpers pick a download
 * directory by free space, decide whether a version change counts as important, delete files
 * recursively and format byte sizes. isHasTheAPK records its choice in the static apkFile, so
 * getTheApk only returns a file after that call.
 */
package com.alibaba.wireless.v5.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.v5.update.model.UpdateModel;
import com.ali.money.shield.mssdk.util.Md5Util;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

public class UpdateUtil {

    public static final String UPDATE_CLOSE = "0";
    public static final String UPDATE_NOTIFY = "1";
    public static final String UPDATE_FORCE = "2";
    public static final String UPDATE_BACK = "3";
    /**
     * Null until isHasTheAPK runs. It is then set on every call, even when that call returns
     * false.
     */
    public static File apkFile;
    public static final String UPDATECATCH = "appUpdate";
    public static final String ALIBABA_DIR = "Alibaba";

    /**
     * Checks the external file first, then the private one, each needing a matching digest and
     * archive version. A private file whose length equals the download size and whose version
     * matches is the final fallback. Otherwise the method returns null.
     */
    public static File hasTheAPK(UpdateModel appVersion) {
        File sdcardFile;
        File dataFile;
        Context context = AppUtil.getApplication();
        if (context == null) {
            return null;
        }
        String sdcardApkPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + ALIBABA_DIR + File.separator + UPDATECATCH + File.separator + appVersion.getVersion() + ".apk";
        sdcardFile = new File(sdcardApkPath);
        dataFile = new File(context.getDir(UPDATECATCH, Context.MODE_PRIVATE).getAbsolutePath() + File.separator
                + appVersion.getVersion() + ".apk");
        // 优先使用SD卡中文件
        try {
            if (sdcardFile.exists()) {
                String fileDigest = Md5Util.getFileMD5String(sdcardFile);
                // Exact, case-sensitive String comparison of Md5Util's output with the model
                // digest.
                if (fileDigest.equals(appVersion.getDigest())) {
                    if (isNeedVersion(sdcardFile, appVersion)) {
                        return sdcardFile;
                    }
                }
            }
            // 再使用手机内存中文件
            if (dataFile.exists()) {
                String fileDigest = Md5Util.getFileMD5String(dataFile);
                if (fileDigest.equals(appVersion.getDigest())) {
                    if (isNeedVersion(dataFile, appVersion)) {
                        return dataFile;
                    }
                }
            }
        } catch (IOException e) {
            // An IOException from either digest read skips any remaining digest checks and drops
            // through to the size-based fallback.
            e.printStackTrace();
        }
        // 再使用手机内存中文件
        if (dataFile.exists() && dataFile.length() == appVersion.getDownloadSize()) {
            if (isNeedVersion(dataFile, appVersion)) {
                return dataFile;
            }
        }
        return null;
    }

    public static boolean isHasTheAPK(UpdateModel appVersion) {
        String verName = null;
        File file;
        Context context = AppUtil.getApplication();
        if (context == null) {
            return false;
        }
        file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + ALIBABA_DIR + File.separator + UPDATECATCH + File.separator + appVersion.getVersion() + ".apk");
        File file2 = new File(context.getDir(UPDATECATCH, Context.MODE_PRIVATE).getAbsolutePath()
                + File.separator + appVersion.getVersion() + ".apk");
        String apkFilePath;
        // The external file is chosen only when it exists and its digest matches. Otherwise the
        // private path is used whether or not that file exists.
        if (file.exists() && digestMatches(file, appVersion)) {
            apkFile = file;
            apkFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ALIBABA_DIR
                    + File.separator + UPDATECATCH + File.separator + appVersion.getVersion() + ".apk";
        } else {
            apkFile = file2;
            apkFilePath = context.getDir(UPDATECATCH, Context.MODE_PRIVATE).getAbsolutePath() + File.separator
                    + appVersion.getVersion() + ".apk";
        }
        try {
            // getPackageArchiveInfo returns null for a missing or unparsable file, which leads to
            // false.
            PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(apkFilePath,
                    PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                verName = packageInfo.versionName;
                if (verName.equals(appVersion.getVersion())) {
                    return true;
                }
            }
        } catch (Exception e) {
            Log.e("UPdateUtil", "");
        }
        return false;
    }

    public static File getTheApk() {
        return apkFile;
    }

    private static boolean digestMatches(File file, UpdateModel appVersion) {
        try {
            String fileDigest = Md5Util.getFileMD5String(file);
            // A null digest or a failed read both count as no match.
            return fileDigest != null && fileDigest.equals(appVersion.getDigest());
        } catch (IOException e) {
            return false;
        }
    }

    private static boolean isNeedVersion(File dataFile, UpdateModel appVersion) {
        if (dataFile.exists() && appVersion != null) {
            PackageManager pm = AppUtil.getApplication().getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(dataFile.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
            if (info != null) {
                // The version must match exactly. For example, an archive "5.2.0" does not match a
                // model "5.2".
                if (info.versionName.equals(appVersion.getVersion())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns a directory or null. A location qualifies only if more than 1 MiB (1048576 bytes)
     * would remain after the download. For example, 100 MiB free with a 99.5 MiB download leaves
     * 0.5 MiB, so the location is rejected.
     */
    public static File getUpdateOrSdcardCatch(UpdateModel appVersion) {
        File dir = null;
        boolean madeDir;
        boolean hasSdcardSize = false;
        boolean hasDataSize = false;
        if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            try {
                StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
                int ASizeBlocks = fs.getAvailableBlocks();
                int blockSize = fs.getBlockSize();
                // Both values are widened to long before multiplying. For example, 1000000 blocks
                // × 4096 bytes is 4096000000, which would overflow an int.
                long ASize = (long) ASizeBlocks * (long) blockSize;
                if (ASize - appVersion.getDownloadSize() > 1024 * 1024) {
                    hasSdcardSize = true;
                } else {
                    hasSdcardSize = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // 注意：如果SDCard可用，则存储到SDCard中，否则存储到应用私有目录下
        if (!hasSdcardSize) {
            try {
                StatFs fs = new StatFs(Environment.getDataDirectory().getAbsolutePath());
                int ASizeBlocks = fs.getAvailableBlocks();
                int blockSize = fs.getBlockSize();
                long ASize = (long) ASizeBlocks * (long) blockSize;
                if (ASize - appVersion.getDownloadSize() > 1024 * 1024) {
                    hasDataSize = true;
                } else {
                    hasDataSize = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 优先存在SD卡中
        if (hasSdcardSize || hasDataSize) {
            if (hasSdcardSize) {
                // Creates the two levels one at a time. A failed mkdir at either level returns
                // null, with no fallback to the private directory.
                File alibabaDir = new File(Environment.getExternalStorageDirectory(), ALIBABA_DIR);
                madeDir = true;
                if (!alibabaDir.exists()) {
                    madeDir = alibabaDir.mkdir();
                }
                if (madeDir) {
                    dir = new File(alibabaDir, UPDATECATCH);
                    madeDir = true;
                    if (!dir.exists()) {
                        madeDir = dir.mkdir();
                    }
                    if (!madeDir) {
                        dir = null;
                    }
                } else {
                    dir = null;
                }
            } else if (hasDataSize) {
                Context context = AppUtil.getApplication();
                if (context != null) {
                    // Context.getDir creates the private directory if it does not exist.
                    dir = context.getDir(UPDATECATCH, Context.MODE_PRIVATE);
                }
            }
        }
        return dir;
    }

    /**
     * Compares the characters at indexes 0, 2, 4 and 6 of the current and new names, which assumes
     * single-digit dotted parts. For example, "5.2.1" against "5.3.0" differs at index 2 and gives
     * true, while "5.2.1" against "5.2.1" gives false. A difference in either direction counts. A
     * name of 3 characters or fewer gives true, and null gives false.
     */
    public static boolean isImportantUpdate(String newVersionName) {
        boolean result = false;
        if (newVersionName != null) {
            String curVersion = AppUtil.getVersionName();
            String newVersion = newVersionName;
            if (newVersion.length() > 3 && curVersion.length() > 3) {
                // 大版本
                if (curVersion.charAt(0) != newVersion.charAt(0)) {
                    result = true;
                    // 中版本
                } else if (curVersion.charAt(2) != newVersion.charAt(2)) {
                    result = true;
                } else if (curVersion.length() > 4 && newVersion.length() > 4 && curVersion.charAt(4) != newVersion.charAt(4)) {
                    result = true;
                } else if (curVersion.length() > 6 && newVersion.length() > 6 && curVersion.charAt(6) != newVersion.charAt(6)) {
                    result = true;
                }
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * Deletes depth-first so that each directory is emptied before it is removed. The results of
     * delete are not checked.
     */
    public static void deleteDirOrFile(File sdcardDir) {
        if (sdcardDir.exists()) {
            if (sdcardDir.isFile()) {
                sdcardDir.delete();
            } else {
                File[] child = sdcardDir.listFiles();
                // listFiles returns null on an I/O error. The directory delete is still attempted
                // in that case.
                if (child != null) {
                    for (int i = 0; i < child.length; i++) {
                        deleteDirOrFile(child[i]);
                    }
                }
                sdcardDir.delete();
            }
        }
    }

    public static String getSizeForM(long totalSize) {
        // For example, 1572864 bytes becomes 1.5, so the result is "1.5M". The "#.##" pattern
        // keeps at most two decimals, and 0 bytes gives "0M".
        float totalM = ((float) totalSize / (1024f * 1024f));
        DecimalFormat df = new DecimalFormat("#.##");
        return df.format(totalM) + "M";
    }
}
