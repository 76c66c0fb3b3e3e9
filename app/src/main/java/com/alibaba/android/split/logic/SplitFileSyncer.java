/*
 * Moves split files left under an earlier app-version directory into the paths used for the
 * current version, so that features installed or downloaded before an upgrade are carried over.
 * syncSplitFiles walks each version directory under splitcompatDir against each feature from
 * BundleInfoManager and handles features whose appVersion passes isPublishVersion. A feature with
 * status above 0 is moved by copySplitFile, which renames and falls back to a byte copy. Other
 * features are moved by copySplitFileWithoutStatus after an MD5 check. Results go to IMonitor, and
 * both public operations lock on this instance.
 */
package com.alibaba.android.split.logic;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.split.BeanFactory;
import com.alibaba.android.split.IMonitor;
import com.alibaba.android.split.status.FeatureStatusManager;
import com.alibaba.android.split.utils.Md5Utils;
import com.android.tools.bundleInfo.BundleInfoManager;
import com.android.tools.bundleInfo.DynamicFeatureInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 将下载后的SplitFile文件移动到各个对应的安装位置
 */
public class SplitFileSyncer {

    private SplitFileLogic mSplitFileLogic;
    /**
     * Read once in the constructor and final, so syncSplitFiles keeps comparing against the value
     * from construction even after it stores a new one through setLastInstallVersionName.
     */
    private final String mLastInstallVersionName;
    /**
     * Resolved from BeanFactory; every commit in this class checks it for null first.
     */
    private IMonitor mMonitor;
    public SplitFileSyncer(SplitFileLogic splitFileLogic) {
        mMonitor = BeanFactory.getInstance(IMonitor.class);
        this.mSplitFileLogic = splitFileLogic;
        mLastInstallVersionName=mSplitFileLogic.getLastInstallVersionName();
    }

    /**
     * Processes each listed version directory except currentVersion, limited to the recorded last
     * install when there is one. For example, with last install "1.2.0", directories ["1.2.0",
     * "1.3.0"] and current "1.3.0", only "1.2.0" is processed. Afterwards currentVersion is stored
     * as the last install unless it already equals it.
     */
    public final void syncSplitFiles(String currentVersion) {
        synchronized (this) {
            try {
                // A null list would throw inside the try and end the whole sync through the outer
                // catch.
                List<DynamicFeatureInfo> mFeatureInfos = BundleInfoManager.instance().getFeatureInfos();
                // File.list() returns null when the directory does not exist or cannot be read,
                // and then nothing is synced.
                String[] verisonDir = mSplitFileLogic.splitcompatDir().list();
                if (verisonDir != null) {
                    int length = verisonDir.length;
                    for (int i = 0; i < length; i++) {
                        for (DynamicFeatureInfo info : mFeatureInfos) {
                            // An empty recorded version means no earlier install is known, so
                            // every directory except the current one qualifies.
                            if (TextUtils.isEmpty(mLastInstallVersionName) || mLastInstallVersionName.equals(verisonDir[i])) {
                                if (!verisonDir[i].equals(currentVersion)) {
                                    if (isPublishVersion(info.appVersion)) { //该版本为 真正发版上线
                                        // Start time for the duration reported on success.
                                        long syncFileTime = System.currentTimeMillis();
                                        // copySplitFile picks the unverified split file for status
                                        // 1 and the split APK for higher values.
                                        if (info.status > 0) { //已经安装成功，直接move即可
                                            try {
                                                copySplitFile(info, verisonDir[i]);
                                                if (mMonitor != null) {
                                                    mMonitor.commit(info.featureName, true,
                                                            "syncSplitFile", System.currentTimeMillis() - syncFileTime, 0, "", mSplitFileLogic.getVersionCode());
                                                }
                                            } catch (Exception e) {
                                                if (mMonitor != null) {
                                                    mMonitor.commit(info.featureName, false,
                                                            "syncSplitFile", 0, -1, e.getMessage(), mSplitFileLogic.getVersionCode());
                                                }
                                                // On failure the feature's status is broadcast as 0
                                                // to the registered observers.
                                                FeatureStatusManager.getInstance().getStatusObserveble().notifyFeatureStatusChange(info.featureName, 0);
                                            }
                                        } else { //未安装成功，下载成功
                                            if (mMonitor != null) {
                                                if (isSplitFileExits(info.featureName, verisonDir[i])) { //校验文件存在情况
                                                    File file = getDownloadedSplitFile(info.featureName, verisonDir[i]);
                                                    // The file is moved only when its MD5 matches the
                                                    // md5 recorded in the feature info; a mismatch is
                                                    // reported with code -3.
                                                    String mdfFiveStr = Md5Utils.getFileMd5(file);
                                                    if (mdfFiveStr.equals(info.md5) ) { //文件校验
                                                        // A failed move is reported with code -2 and a
                                                        // success with 0.
                                                        boolean bSuccess = copySplitFileWithoutStatus(info, verisonDir[i]);
                                                        mMonitor.commit(info.featureName, bSuccess,
                                                                "syncSplitFile", System.currentTimeMillis() - syncFileTime, bSuccess ? 0 : -2, "", mSplitFileLogic.getVersionCode());

                                                        mMonitor.commit(info.featureName, false, "syncSplitDT",
                                                            0, -1, "merge json timeout", mSplitFileLogic.getVersionCode());
                                                    } else { //文件不合法
                                                        mMonitor.commit(info.featureName, false, "syncSplitDT",
                                                            0, -3, "invalid SplitFile", mSplitFileLogic.getVersionCode());
                                                    }
                                                } else { //文件不存在且状态异常
                                                    // Neither the unverified split file nor the split
                                                    // APK exists under this version directory.
                                                    mMonitor.commit(info.featureName, false, "syncSplitDT",
                                                            0, -2, "not download", mSplitFileLogic.getVersionCode());
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception exception) {
                // Any exception stops the remaining loop iterations, but the last install version
                // below is still updated because it sits outside the try.
                exception.printStackTrace();
            }
        }
        // Runs outside the lock, after the sync has finished or failed.
        if (!TextUtils.isEmpty(mLastInstallVersionName) && mLastInstallVersionName.equals(currentVersion)) {
            // do nothing
        } else {
            mSplitFileLogic.setLastInstallVersionName(currentVersion);
        }
    }

    public boolean isPublishVersion(String featureVersion) {
        if (!featureVersion.contains(".")) {
            return true;
        } else {
            String regex = "\\.";
            String[] arrays = featureVersion.split(regex);
            if (arrays.length >= 4) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Tries the unverified split file first. It falls back to the split APK only when that first
     * move does not apply, because the target already exists or the source is missing. It uses
     * rename only, with no byte copy, so a failed rename returns false.
     */
    private boolean copySplitFileWithoutStatus(DynamicFeatureInfo info, String verison) {
        try {
            File oldSplitFile = mSplitFileLogic.unVerifiedSplitFile(info.featureName, verison);
            File newSplitFile = mSplitFileLogic.unVerifiedSplitFile(info.featureName);
            if (!newSplitFile.exists() && oldSplitFile.exists()) {
                if (oldSplitFile.renameTo(newSplitFile)) {
                    // A rename that reports success but leaves no target file falls through to the
                    // final false.
                    if (newSplitFile.exists()) {
                        return true;
                    }
                } else {
                    return false;
                }
            } else {
                // Reached whenever the unverified file's move does not apply, including when its
                // target already exists.
                File oldSplitApkFile = mSplitFileLogic.splitApkFile(info.featureName, verison);
                File newSplitApkFile = mSplitFileLogic.splitApkFile(info.featureName);
                if (!newSplitApkFile.exists() && oldSplitApkFile.exists()) {
                    if (oldSplitApkFile.renameTo(newSplitApkFile)) {
                        if (newSplitApkFile.exists()) {
                            return true;
                        }
                    } else {
                        return false;
                    }
                }
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Returns the unverified split file if present, otherwise the split APK. It returns null when
     * neither exists or path lookup throws, and that exception is swallowed.
     */
    private File getDownloadedSplitFile(String featureName, String verison) {
        try {
            File oldSplitFile = mSplitFileLogic.unVerifiedSplitFile(featureName, verison);
            if (oldSplitFile.exists()) {
                return oldSplitFile;
            } else {
                File oldApkFile = mSplitFileLogic.splitApkFile(featureName, verison);
                if (oldApkFile.exists()) {
                    return oldApkFile;
                }
                return null;
            }
        } catch (Exception e) {
        }
        return null;
    }


    /**
     * True when either the unverified split file or the split APK exists for this version. An
     * IOException while resolving the paths counts as absent.
     */
    private boolean isSplitFileExits(String featureName, String verison) {
        try {
            File oldSplitFile = mSplitFileLogic.unVerifiedSplitFile(featureName, verison);
            File oldApkFile = mSplitFileLogic.splitApkFile(featureName, verison);
            if (!oldSplitFile.exists() && !oldApkFile.exists()) {
                return false;
            }
        } catch (IOException exception) {
            exception.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * For each feature of currentVersion whose status is 0, broadcasts status 0 and deletes its
     * downloaded file. Nothing happens unless versionDir exists, and any exception is printed and
     * ends the pass.
     */
    public void clearInvalidSplitFiles(String currentVersion) {
        synchronized (this) {
            try {
                List<DynamicFeatureInfo> mFeatureInfos = BundleInfoManager.instance().getFeatureInfos();
                File verisonDir = mSplitFileLogic.versionDir();
                if (verisonDir.exists()) {
                    for (DynamicFeatureInfo info : mFeatureInfos) {
                        if (info.appVersion.equals(currentVersion) && info.status == 0) {
                            FeatureStatusManager.getInstance().getStatusObserveble().notifyFeatureStatusChange(info.featureName, 0);
                            File unVerifiedSplitFile= mSplitFileLogic.unVerifiedSplitFile(info.featureName);
                            if (unVerifiedSplitFile.exists()) {
                                // Only one file is deleted per feature; the split APK is removed
                                // only when no unverified split file exists.
                                unVerifiedSplitFile.delete();
                            }else {
                                File splitApkFile= mSplitFileLogic.splitApkFile(info.featureName);
                                if (splitApkFile.exists()) {
                                    splitApkFile.delete();
                                }
                            }
                        }
                    }
                }

            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Status 1 moves the unverified split file and status above 1 moves the split APK. If the
     * target already exists or the source is missing, it returns normally, and the caller reports
     * that as success. It throws IOException only when both rename and copy fail or the target is
     * absent afterward.
     */
    private void copySplitFile(DynamicFeatureInfo info, String verison) throws IOException {
        if (info.status == 1) {
            File oldSplitFile = mSplitFileLogic.unVerifiedSplitFile(info.featureName, verison);
            File newSplitFile = mSplitFileLogic.unVerifiedSplitFile(info.featureName);
            if (!newSplitFile.exists() && oldSplitFile.exists()) {
                // renameTo can fail, for example across filesystems, so copyFile is the fallback;
                // after a copy the source file stays in place.
                if (oldSplitFile.renameTo(newSplitFile) || copyFile(oldSplitFile, newSplitFile)) {
                    if (newSplitFile.exists()) {
                        return;
                    }
                }
                throw new IOException("syncSplitFile failed!");
            }
        } else if (info.status > 1) {
            File oldSplitFile = mSplitFileLogic.splitApkFile(info.featureName, verison);
            File newSplitFile = mSplitFileLogic.splitApkFile(info.featureName);
            if (!newSplitFile.exists() && oldSplitFile.exists()) {
                if (oldSplitFile.renameTo(newSplitFile) || copyFile(oldSplitFile, newSplitFile)) {
                    if (newSplitFile.exists()) {
                        return;
                    }
                }
                throw new IOException("syncSplitFile failed!");
            }
        }
    }

    /**
     * Copies in 1024-byte chunks and returns true only after reaching end of stream and flushing.
     * It returns false when the source is missing, not a regular file or unreadable, or when any
     * exception is thrown. Both streams are closed in the finally block in every case.
     */
    private boolean copyFile(File oldfile, File newfile) {
        BufferedInputStream reader = null;
        BufferedOutputStream writer = null;
        try {
            if (!oldfile.exists()) {
                Log.e("SplitFileSyncer", "copyFile:  oldFile not exist.");
                return false;
            } else if (!oldfile.isFile()) {
                Log.e("SplitFileSyncer", "copyFile:  oldFile not file.");
                return false;
            } else if (!oldfile.canRead()) {
                Log.e("SplitFileSyncer", "copyFile:  oldFile cannot read.");
                return false;
            }
            reader = new BufferedInputStream(new FileInputStream(oldfile));
            writer = new BufferedOutputStream(new FileOutputStream(newfile));
            byte[] buffer = new byte[1024];

            while (true) {
                int n = reader.read(buffer);
                // read returns -1 only at end of stream; other counts, including short reads, are
                // written as is.
                if (-1 == n) {
                    writer.flush();
                    return true;
                }
                writer.write(buffer, 0, n);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.close(reader);
            this.close(writer);
        }

        return false;
    }

    /**
     * Accepts null and prints, rather than throws, a failure to close.
     */
    private void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
