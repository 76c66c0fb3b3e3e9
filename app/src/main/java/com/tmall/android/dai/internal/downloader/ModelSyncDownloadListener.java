/*
 * Blocks on a model download and records its verified location on the DAIModel. A zip is unpacked
 * next to itself and then deleted. The model's file is then chosen: a fixed Python model path for
 * UT-link models, otherwise the first unzipped entry. A non-zip download is used as a single file.
 * The file's MD5 is compared with the model's expected digest, and only a match stores the path.
 * The superclass callback runs last, so a thread blocked in waitToFinish wakes only after the
 * outcome is recorded, and getResult reads that outcome back from the model's file path.
 */
package com.tmall.android.dai.internal.downloader;

import com.taobao.android.alinnpython.AliNNPython;
import com.tmall.android.dai.internal.SdkContext;
import com.tmall.android.dai.internal.util.Analytics;
import com.tmall.android.dai.internal.util.FileSystem;
import com.tmall.android.dai.internal.util.FileUtil;
import com.tmall.android.dai.internal.util.LogUtil;
import com.tmall.android.dai.internal.util.Md5;
import com.tmall.android.dai.internal.util.StringUtil;
import com.tmall.android.dai.internal.util.Util;
import com.tmall.android.dai.model.DAIModel;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class ModelSyncDownloadListener extends SyncDownloadListener {
    private final DAIModel model;

    /**
     * Tags the monitored download with the model's name, deploy id and extra argument; model must
     * be non-null because it is dereferenced before the field is set.
     */
    public ModelSyncDownloadListener(DAIModel model) {
        super("model", model.getName(), model.getDeployId(),
            model.getExtendArg1());
        this.model = model;
    }

    CountDownLatch lock = new CountDownLatch(1);
    volatile boolean isFinish = false;

    @Override
    public void onDownloadFinish(String url, String filePath) {
        File file = null;
        try {
            if (filePath.endsWith(".zip")) {
                File zipFile = new File(filePath);

                // Unzips into the zip's own directory; the returned list matters only for models
                // that are not UT-link.
                List<File> unzipFiles = FileUtil.unzipFile(zipFile, zipFile.getParentFile());
                // 解压完成后删除压缩包
                FileUtil.deleteFile(zipFile);

                // UT-link models take their location from FileSystem by name and ignore the unzip
                // result; for the others, a null or empty list leaves file null and leads to the
                // failure report below.
                if (model.isUTLink()) {
                    file = FileSystem.getPythonModelFilePath(model.getName());
                } else if (unzipFiles != null && unzipFiles.size() > 0) {
                    file = unzipFiles.get(0);
                }
                if (SdkContext.getInstance().isDebugMode()) {
                    //debug的情况下，重新加载Python模块
                    LogUtil.logD("ModelSyncDownloadListener", "reload module:" + model.getName());
                    AliNNPython.newAliNNPythonInstance().reloadAllModules();
                }
            } else {
                file = new File(filePath);
            }
            if (file == null) {
                File f = new File(filePath);
                LogUtil.logW("ModelSyncDownloadListener", "get file failure. filePath=" + filePath + ", fileLength=" + f.length());
                Analytics.commitFail("Download", "model", String.valueOf(207),
                        "space=" + getInternalAvailableSpace() + ",file=" + filePath + ",fileLen=" + f.length(), true);
            } else if (model.isUTLink() && Util.isMd5SameForDir(model.getFileMd5(), file) || Util.isMd5Same(model.getFileMd5(), file)) {
                this.model.setFilePath(file.getAbsolutePath());
                Analytics.commitSuccess("Download", "model");
            } else {
                Analytics.commitFail("Download", "model", String.valueOf(126),
                        "expect=" + model.getFileMd5() + ",actual=" + Md5.md5Hex(file), true);
            }
        } catch (Exception e) {
            // Any exception, such as a failed unzip, is reported with the configured model
            // directory removed from the message; the report is itself guarded so a second failure
            // cannot skip the latch release below.
            LogUtil.logE("ModelSyncDownloadListener", e.getMessage(), e);
            try {
                Analytics.commitFail("Download", "model", String.valueOf(207),
                        StringUtil.replace(e.getMessage(), SdkContext.getInstance().getConfiguration().getModelFilePath().getAbsolutePath(), "") + ",space=" + getInternalAvailableSpace(), true);
            } catch (Exception ignore) {
            }
        }
        // Runs on every path, success or failure, so the waiting thread is released only after
        // filePath has been set or left alone.
        super.onDownloadFinish(url, filePath);
    }

    @Override
    public void onDownloadError(String url, int errorCode, String msg) {
        super.onDownloadError(url, errorCode, msg);
    }

    /**
     * Meant to be read after waitToFinish returns: true once a verified path is on the model,
     * false while it is null, as after a download error, a digest mismatch or a timeout.
     */
    public boolean getResult() {
        String filePath = this.model.getFilePath();
        return filePath != null;
    }
}
