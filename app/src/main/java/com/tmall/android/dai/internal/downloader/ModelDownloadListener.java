/*
 * Finishes a model download on a background thread. A .zip path is unzipped next to itself and the
 * archive deleted. The model file is then either the Python model path for UT-link models or the
 * first extracted file; any other path is used as is. That file is checked against the model's
 * expected MD5, and on a match its absolute path is stored on the model. Each outcome is reported
 * as a metric.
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
import com.tmall.android.dai.internal.util.TaskExecutor;
import com.tmall.android.dai.internal.util.Util;
import com.tmall.android.dai.model.DAIModel;

import java.io.File;
import java.util.List;

/**
 * 模型 异步下载回调
 */
public class ModelDownloadListener extends DownloadMonitorListener {
    private String TAG;
    private DAIModel model;

    @Override
    public void onDownloadFinish(String url, final String filePath) {
        super.onDownloadFinish(url, filePath);

        TaskExecutor.executeBackground(new Runnable() {
            public void run() {
                File file = null;
                try {
                    // The suffix check is case-sensitive, so "a.ZIP" is handled as a plain file.
                    if(filePath.endsWith(".zip")){
                        File zipFile = new File(filePath);
                        List<File> unzipFiles = FileUtil.unzipFile(zipFile, zipFile.getParentFile());
                        // The archive is deleted right after extraction and before any MD5 check,
                        // so a mismatch leaves only the extracted files.
                        FileUtil.deleteFile(zipFile);

                        if (model.isUTLink()) {
                            file = FileSystem.getPythonModelFilePath(model.getName());
                        } else {
                            if (unzipFiles != null && unzipFiles.size() > 0) {
                                // Only the first file in the list from unzipFile is used; other
                                // entries stay on disk unchecked.
                                file = unzipFiles.get(0);
                            }
                        }
                        // Debug mode only: a new AliNNPython instance reloads all modules after
                        // extraction and before the MD5 check.
                        if(SdkContext.getInstance().isDebugMode()){
                            LogUtil.logD(TAG, "reload module:"+model.getName());
                            AliNNPython.newAliNNPythonInstance().reloadAllModules();
                        }
                    }else{
                        file = new File(filePath);
                    }

                    // Null here means a non-UT-link zip gave no files, or the Python path lookup
                    // returned null; this is reported as 207 with the length of the original path.
                    if (file == null) {
                        File f = new File(filePath);
                        LogUtil.logW(TAG, "get file failure. filePath=" + filePath + ", fileLength=" + f.length());
                        Analytics.commitFail("Download", "model", String.valueOf(207),
                                "space="+getInternalAvailableSpace()+ ",file=" + filePath + ",fileLen=" + f.length(), true);
                    } else if ((model.isUTLink() && Util.isMd5SameForDir(model.getFileMd5(), file)) || Util.isMd5Same(model.getFileMd5(), file)) {
                        // The model's file path is set only here, after a passing MD5 check.
                        model.setFilePath(file.getAbsolutePath());
                        Analytics.commitSuccess("Download", "model");
                    } else {
                        // Code 126 reports the expected and actual MD5 of the chosen file.
                        Analytics.commitFail("Download", "model", String.valueOf(126),
                                "expect=" + model.getFileMd5() + ",actual=" + Md5.md5Hex(file), true);
                    }
                } catch (Exception e) {
                    LogUtil.logE(TAG, e.getMessage(), e);
                    // The configured model directory's absolute path is removed from the message.
                    // The inner catch drops any failure while building the report, so it cannot
                    // escape the task.
                    try{
                        Analytics.commitFail("Download", "model", String.valueOf(207),
                                StringUtil.replace(e.getMessage(),SdkContext.getInstance().getConfiguration().getModelFilePath().getAbsolutePath(),"")+",space="+getInternalAvailableSpace(),true);
                    }catch (Exception e2){
                        //ignore
                    }
                }
            }
        });
    }

    @Override
    public void onDownloadError(String url, int errorCode, String msg) {
        super.onDownloadError(url, errorCode, msg);
        LogUtil.logWAndReport(TAG, "模型下载失败, errorCode=" + errorCode + ", msg=" + msg + ", url=" + url);
        Analytics.commitFail("Download", "model", String.valueOf(207),
                "download error, errorCode=" + errorCode + ", msg=" + msg + ", availableSpace=" + getInternalAvailableSpace(), true);
    }

    protected ModelDownloadListener() {
        super(null, null, null, null);
    }
}
