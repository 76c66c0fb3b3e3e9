/*
 * Base for one file download that can skip the network when a verified copy is already on disk.
 * execute stores the listener and start time, then tryZeroDownload looks up the file name in the
 * appbundle_cache preferences, whose value is an md5 and absolute path joined by ';'. If that file
 * still hashes to the expected md5 it is copied to the target and the listener is told the task
 * completed; only on a miss does the subclass's onExecute run.
 */
package com.alibaba.wireless.cigsaw.dynamicfeature.downloader;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.wireless.cigsaw.core.common.FileUtil;
import com.alibaba.wireless.cigsaw.dynamicfeature.api.CigsawInstaller;

import logging.LogUtil2;

import java.io.File;
import java.io.IOException;

@Keep
public abstract class BaseDownloadItemTask {
    public static final String TAG = "appbundle.download";
    public static final String REGEX = ";";
    protected BaseDownloadListener mListener;
    protected FileDownloadInfo mParams;
    protected int mTaskId;
    protected int mPriority = -1;// default priority
    /**
     * When false, execute goes straight to onExecute without checking the cache.
     */
    private boolean useZerodownloaded = true;
    /*
   * 统计用时间
   */
    private long start;

    public BaseDownloadItemTask(FileDownloadInfo info) {
        this.mParams = info;
        // Tasks for the same URL get the same id; a null URL throws here.
        this.mTaskId = info.getUrl().hashCode();
    }

    public static String getCacheVersion(Context context, String key) {
        // A missing key returns this default, which has two non-empty fields and so is rejected
        // only by the md5 comparison in tryZeroDownload.
        return getCacheVersion(context, key, "u;u");
    }

    public static boolean putCacheVersion(Context context, String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("appbundle_cache", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    public final void execute(BaseDownloadListener listener) {
        this.mListener = listener;
        // Both fields are set before the cache check because tryZeroDownload reports to mListener
        // and measures cost from start.
        this.start = System.currentTimeMillis();

        if (useZerodownloaded && tryZeroDownload()) {
            LogUtil2.log(TAG, "hit zero copy md5 " + mParams.getFileMd5() + " file " + mParams.getFileMd5());
            return;
        }
        onExecute(listener);
    }

    public abstract void onExecute(BaseDownloadListener listener);

    public abstract void cancel();

    /**
     * 回调是否切回主线程
     */
    public boolean isAutoCallbackToUIThread() {
        //是否自动切线程，默认为否
        return false;
    }

    public long fileSize() {
        File destFile = new File(getParentFile(), getFilename());
        if (!destFile.exists()) {
            return 0;
        } else {
            return destFile.length();
        }
    }

    public String getFileDir() {
        return mParams.getFileDir();
    }

    public String getFilename() {
        return mParams.getFileName();
    }

    public int getId() {
        return mTaskId;
    }

    public File getParentFile() {
        return new File(mParams.getFileDir());
    }

    public abstract String name();

    public String getUrl() {
        return mParams.getUrl();
    }

    /**
     * Keyed by file name only, so tasks for files with the same name overwrite each other's entry;
     * tryZeroDownload reads this value back.
     */
    public void recordCache() {
        File destFile = new File(getParentFile(), getFilename());
        String value = mParams.getFileMd5() + REGEX + destFile.getAbsolutePath();
        LogUtil2.log(TAG, "key " + mParams.getFileName() + " value " + value);
        BaseDownloadItemTask.putCacheVersion(CigsawInstaller.INSTANCE.getApplication(), mParams.getFileName(), value);
    }

    public void setPriority(int mPriority) {
        this.mPriority = mPriority;
    }

    public boolean tryZeroDownload() {
        String zeroDownload = getCacheVersion(CigsawInstaller.INSTANCE.getApplication(), getFilename());
        LogUtil2.log(TAG, "zeroDownload" + zeroDownload);
        if (TextUtils.isEmpty(zeroDownload)) {
            return false;
        }

        String[] splited = zeroDownload.split(REGEX);
        if (splited == null || splited.length < 2) {
            return false;
        }
        String dstMd5 = splited[0];
        String dstPath = splited[1];
        if (TextUtils.isEmpty(dstMd5) || TextUtils.isEmpty(dstPath)) {
            return false;
        }

        // An entry recorded with another md5 is rejected before anything on disk is hashed.
        if (!mParams.getFileMd5().equals(dstMd5)) {
            LogUtil2.log(TAG, "dest md5 " + mParams.getFileMd5() + " stored md5 " + dstMd5);
            return false;
        }
        File dstFile = new File(dstPath);
        // Rehashes the cached file so a copy whose content no longer matches the stored md5 is not
        // reused.
        String md5 = FileUtil.getMD5(dstFile);
        if (!TextUtils.equals(md5, dstMd5)) {
            LogUtil2.log(TAG, "dest md5 " + md5 + " stored md5 " + dstMd5);
            return false;
        }
        try {
            File srcFile = dstFile;
            dstFile = new File(getParentFile(), getFilename());
            LogUtil2.log(TAG, "zero copy:copy file from " + dstPath + "to " + dstFile.getAbsolutePath());
            // When the cached file already is the target, no copy is made and the check below
            // rehashes that same file.
            if (srcFile.getAbsolutePath().equals(dstFile.getAbsolutePath())) {
                LogUtil2.log(TAG, "source path equals dest path");
            } else {
                FileUtil.copyFile(srcFile, dstFile);
            }
            // A copy that does not hash to the verified md5 is deleted so a partial file is not
            // left as the target.
            if (!TextUtils.equals(md5, FileUtil.getMD5(dstFile))) {
                LogUtil2.log(TAG, "copy failed,we need remove dest");
                FileUtil.deleteFileSafely(dstFile);
                return false;
            }
            // Reports the hit as a finished download: start, progress at full size, then
            // onCompleted with the first flag true and the time since execute.
            if (mListener != null) {
                mListener.onStart(this);
                mListener.onProgress(this, dstFile.length(), dstFile.length());
                mListener.onCompleted(this, true, System.currentTimeMillis() - start, dstFile.getAbsolutePath());
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A copy failure counts as a miss, so execute falls back to onExecute.
            return false;
        }
        return true;
    }

    public BaseDownloadItemTask useZerodownload(boolean useZerodownloaded) {
        this.useZerodownloaded = useZerodownloaded;
        return this;
    }

    public static String getCacheVersion(Context context, String key,
                                         String defaultVal) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("appbundle_cache", Context.MODE_MULTI_PROCESS);
        return sharedPreferences.getString(key, defaultVal);
    }

    public boolean useZerodownload() {
        return useZerodownloaded;
    }
}
