/*
 * Blocking counterpart of the Python core library download. The unzip into the Python root, the
 * zip deletion and the directory MD5 check all run on the callback thread itself. The outcome is
 * stored in result before the superclass releases the latch, so a caller that waited can read
 * getResult at once. A digest mismatch deletes the Python root, and unlike the asynchronous
 * listener it does not set up the Python loader.
 */
package com.tmall.android.dai.internal.downloader;

import com.tmall.android.dai.internal.config.Config;
import com.tmall.android.dai.internal.util.Analytics;
import com.tmall.android.dai.internal.util.FileSystem;
import com.tmall.android.dai.internal.util.FileUtil;
import com.tmall.android.dai.internal.util.LogUtil;
import com.tmall.android.dai.internal.util.Util;

import java.io.File;

public class PythonBaseLibSyncDownloadListener extends SyncDownloadListener {
    private String TAG = "PythonBaseLibDownloadListener";
    private Config.PythonLib lib;
    private boolean result = false;

    public PythonBaseLibSyncDownloadListener(Config.PythonLib lib) {
        super("python_lib", lib.packageName, "", "");
        this.lib = lib;
    }

    @Override
    public void onDownloadFinish(final String url, final String filePath) {
        Analytics.commitSuccess("Download", "python");

        File zipFile = new File(filePath);

        File destFile = FileSystem.getPythonRootDir();
        try {
            FileUtil.unzipFile(zipFile, destFile);
            // 解压完成后删除压缩包
            FileUtil.deleteFile(zipFile);
            File coreFile = FileSystem.getPythonCorelibRoot();
            boolean check = Util.isMd5SameForDir(lib.md5, coreFile);

            // 打印日志
            result = false;
            LogUtil.logDAndReport(TAG, "python_core_lib 解压" + (check ? "成功" : "失败"));
            if (check) {
                result = true;
            } else {
                FileUtil.deleteFile(destFile);
                result = false;
            }
        } catch (Exception e) {
            // On an exception, result keeps its prior value, false unless set earlier, and the
            // latch is still released below.
            e.printStackTrace();
        }


        super.onDownloadFinish(url, filePath);
    }

    @Override
    public void onDownloadError(String url, int errorCode, String msg) {
        LogUtil.logWAndReport(TAG, "python_core_lib文件下载失败, errorCode=" + errorCode + ", msg=" + msg + ", url=" + url);
        result = false;
        Analytics.commitFail("Download", "python", String.valueOf(207),
                "download error,code=" + errorCode + ",msg=" + msg + ",space=" + this.getInternalAvailableSpace(), true);
        // result is set before this call counts the latch down, and the latch hand-off makes that
        // write visible to the thread returning from await.
        super.onDownloadError(url, errorCode, msg);
    }

    public boolean getResult() {
        return result;
    }
}
