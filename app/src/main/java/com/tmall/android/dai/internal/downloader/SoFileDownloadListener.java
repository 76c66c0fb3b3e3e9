/*
 * Handles the asynchronous download of a native-library zip. After the superclass callback, a
 * background task unzips it into the so directory, checks the first file ending in .so against the
 * expected MD5, and then loads the library through SoLoader. An empty unzip puts the SDK into
 * downgrade mode and removes the so directory without loading, and a digest mismatch also stops
 * before loading. An exception during unzipping or checking is reported, and loading is still
 * attempted. A download error reports the failure and calls SoLoader with null.
 */
package com.tmall.android.dai.internal.downloader;

import com.tmall.android.dai.internal.SdkContext;
import com.tmall.android.dai.internal.config.Config;
import com.tmall.android.dai.internal.soloader.SoLoader;
import com.tmall.android.dai.internal.util.Analytics;
import com.tmall.android.dai.internal.util.FileSystem;
import com.tmall.android.dai.internal.util.FileUtil;
import com.tmall.android.dai.internal.util.LogUtil;
import com.tmall.android.dai.internal.util.Md5;
import com.tmall.android.dai.internal.util.TaskExecutor;
import com.tmall.android.dai.internal.util.Util;

import java.io.File;
import java.util.List;

/**
 * so文件下载
 *
 */
public class SoFileDownloadListener extends BaseDownloadListener {

    private String TAG = "SoFileDownloadListener";

    /**
     * Supplies the expected soMd5 and is handed to SoLoader once the checks pass.
     */
    private Config.SoLib soLib;

    public SoFileDownloadListener(Config.SoLib soLib) {
        super();
        this.soLib = soLib;
    }

    @Override
    public void onDownloadError(String url, int errorCode, String msg) {
        super.onDownloadError(url, errorCode, msg);
        LogUtil.logWAndReport(TAG, "动态库下载失败, errorCode=" + errorCode + ", msg=" + msg + ", url=" + url);
        SoLoader.loadLibrary(null);
        Analytics.commitFail("Download", "so", String.valueOf(207),
                "download error,code=" + errorCode + ",msg=" + msg + ",space=" + this.getInternalAvailableSpace(), true);
    }

    @Override
    public void onDownloadFinish(final String url, final String filePath) {
        super.onDownloadFinish(url, filePath);
        TaskExecutor.executeBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    // so为压缩包
                    File zipFile = new File(filePath);
                    List<File> files = FileUtil.unzipFile(zipFile, FileSystem.getSoFilePath());
                    // A null or empty list means nothing was extracted; only the so directory is
                    // deleted here, and the zip stays.
                    if (files == null || files.isEmpty()) {
                        Analytics.commitFail("Download", "so", String.valueOf(207),
                                "Unzip so.zip failure,space=" + getInternalAvailableSpace() + ",zipLen=" + zipFile.length());
                        SdkContext.getInstance().setDaiDowngrade(true);
                        FileUtil.deleteFile(FileSystem.getSoFilePath());
                        return;
                    }
                    // Entries not ending in .so are skipped; the first .so entry decides the
                    // outcome and break ends the loop, so later .so files are never checked. If no
                    // entry ends in .so, nothing is reported and loading still goes ahead.
                    for (File file : files) {
                        if (file == null || !file.getName().endsWith(".so")) {
                            LogUtil.logW(TAG, "Contains no so library file, file=" + file);
                            continue;
                        }
                        if (Util.isMd5Same(soLib.soMd5, file)) {
                            Analytics.commitSuccess("Download", "so");
                            // The zip is deleted only after a verified match; on a mismatch it
                            // stays on disk.
                            FileUtil.deleteFile(zipFile);
                        } else {
                            Analytics.commitFail("Download", "so", String.valueOf(16),
                                    "space=" + getInternalAvailableSpace() + ",expect=" + soLib.soMd5 + ",actual=" + Md5.md5Hex(file));
                            return;
                        }
                        break;
                    }
                } catch (Exception e) {
                    LogUtil.logE(TAG, e.getMessage(), e);
                    Analytics.commitFail("Download", "so", String.valueOf(12),
                            e.getMessage() + ", space=" + getInternalAvailableSpace(), true);
                }

                // A separate try, catching Throwable, so a failed load, including an Error such as
                // a link failure, is logged instead of escaping the background task.
                try {
                    SoLoader.loadLibrary(soLib);
                } catch (Throwable t) {
                    LogUtil.logE(TAG, t.getMessage(), t);
                }
            }
        });

    }

}
