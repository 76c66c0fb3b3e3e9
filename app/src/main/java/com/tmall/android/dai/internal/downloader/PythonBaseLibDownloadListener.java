/*
 * Handles the asynchronous download of the Python core library. On success it reports the
 * download, then a background task unzips the package into the Python root, deletes the zip and
 * compares the core-lib directory's digest with the library's expected MD5. A match marks Python
 * as loaded through PythonLoader; a mismatch deletes the whole Python root. On a download error
 * the SDK context is told Python is not loaded, and the failure is reported with the free space.
 */
package com.tmall.android.dai.internal.downloader;

import com.tmall.android.dai.internal.SdkContext;
import com.tmall.android.dai.internal.config.Config;
import com.tmall.android.dai.internal.util.Analytics;
import com.tmall.android.dai.internal.util.FileSystem;
import com.tmall.android.dai.internal.util.FileUtil;
import com.tmall.android.dai.internal.util.LogUtil;
import com.tmall.android.dai.internal.util.TaskExecutor;
import com.tmall.android.dai.internal.util.Util;
import com.tmall.android.dai.internal.utlink.PythonLoader;

import java.io.File;

public class PythonBaseLibDownloadListener extends DownloadMonitorListener {
    private String TAG;
    private Config.PythonLib lib;

    @Override
    public void onDownloadFinish(final String url, final String filePath) {
        super.onDownloadFinish(url, filePath);

        Analytics.commitSuccess("Download", "python");

        // The unzip and digest check run off the callback thread, so onDownloadFinish returns
        // before the library is usable.
        TaskExecutor.executeBackground(new Runnable() {
            @Override
            public void run() {
                File zipFile = new File(filePath);

                File destFile = FileSystem.getPythonRootDir();
                try {
                    FileUtil.unzipFile(zipFile, destFile);
                    // 解压完成后删除压缩包
                    FileUtil.deleteFile(zipFile);
                    File coreFile = FileSystem.getPythonCorelibRoot();
                    boolean check = Util.isMd5SameForDir(lib.md5, coreFile);

                    // 打印日志
                    LogUtil.logDAndReport(TAG, "python_core_lib 解压" + (check ? "成功" : "失败"));
                    if (check) {
                        PythonLoader.setupPythonLoaded();
                    } else {
                        FileUtil.deleteFile(destFile);
                    }
                } catch (Exception e) {
                    // An exception from unzipping or checking is only printed; neither
                    // setupPythonLoaded nor the cleanup of the Python root runs then.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDownloadError(String url, int errorCode, String msg) {
        super.onDownloadError(url, errorCode, msg);
        LogUtil.logWAndReport(TAG, "python_core_lib文件下载失败, errorCode=" + errorCode + ", msg=" + msg + ", url=" + url);
        SdkContext.getInstance().setPythonLoader(false);
        Analytics.commitFail("Download", "python", String.valueOf(207),
                "download error,code=" + errorCode + ",msg=" + msg + ",space=" + this.getInternalAvailableSpace(), true);
    }

    /**
     * Gives the monitor superclass no type, name, deploy id or extra argument.
     */
    protected PythonBaseLibDownloadListener() {
        super(null,null,null,null);
    }
}
