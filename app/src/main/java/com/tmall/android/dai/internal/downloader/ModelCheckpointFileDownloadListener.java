/*
 * Finishes a model checkpoint download. On a background thread it unzips the archive into a temp
 * folder inside the model's checkpoint directory, checks each entry named in the checkpoint
 * resource's MD5 map, and moves each checked entry up into that directory under a normalized name.
 * Each failed check reports a metric and stops at once. A run that passes every check, or has no
 * MD5 map, deletes the temp folder and reports success. Download errors are only logged and
 * reported.
 */
package com.tmall.android.dai.internal.downloader;

import com.tmall.android.dai.internal.util.Analytics;
import com.tmall.android.dai.internal.util.FileSystem;
import com.tmall.android.dai.internal.util.FileUtil;
import com.tmall.android.dai.internal.util.LogUtil;
import com.tmall.android.dai.internal.util.Md5;
import com.tmall.android.dai.internal.util.TaskExecutor;
import com.tmall.android.dai.internal.util.Util;
import com.tmall.android.dai.model.DAIModel;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Checkpoint zip文件 异步下载回调
 */
public class ModelCheckpointFileDownloadListener extends DownloadMonitorListener {
    private String TAG;
    private DAIModel model;

    @Override
    public void onDownloadFinish(String url, final String filePath) {
        super.onDownloadFinish(url, filePath);

        TaskExecutor.executeBackground(new Runnable() {
            public void run() {
        try{
            File zipFile = new File(filePath);
            // The temp folder sits inside the checkpoint directory, so tempFile.getParent() below
            // is that directory, where renamed files end up.
            String tempPath = FileSystem.getModelCheckpointFileDir(model.getName(),model.getCheckpointName()).getAbsolutePath()+ File.separator +"temp";
            File tempFile = new File(tempPath);
            List<File> files = FileUtil.unzipFile(zipFile, tempFile);
            // A null or empty list means nothing was extracted; the whole checkpoint directory is
            // then passed to deleteFile before returning.
            if (files == null || files.isEmpty()) {
                // 解压后没有文件
                Analytics.commitFail("Download", "modelResource", String.valueOf(135),
                        "space=" + getInternalAvailableSpace()+",zipLen="+zipFile.length() + ",zipMD5" + Md5.md5Hex(zipFile));
                FileUtil.deleteFile(FileSystem.getModelCheckpointFileDir(model.getName(),model.getCheckpointName()));
                return;
            }
            // With no MD5 map, no entry is checked or moved, and the run goes straight to temp
            // cleanup and success.
            if (model.getCheckpointResource().getEntryMd5s() != null) {
                // 文件校验
                for (Map.Entry<String, String> entry : model.getCheckpointResource().getEntryMd5s().entrySet()) {
                    String fileName = entry.getKey();
                    String md5 = entry.getValue();
                    File file = getFile(files, fileName);
                    // A missing entry returns without deleting anything, so the temp folder and
                    // any entries already moved stay where they are.
                    if (file == null || !file.exists()) {
                        // 解壓后文件不存在
                        LogUtil.logE(TAG, "File " + fileName + " does not exist");
                        Analytics.commitFail("Download", "modelResource", String.valueOf(135),
                                "文件'" + fileName+"'不存在,space=" + getInternalAvailableSpace()+",zipMD5" + Md5.md5Hex(zipFile));
                        return;
                    }
                    // On a mismatch only this file is deleted; the rest of the temp folder stays.
                    if (!Util.isMd5Same(md5, file)) {
                        // 解壓後文件md5校驗不過
                        LogUtil.logE(TAG, "File " + fileName + " md5 is incorrect");
                        Analytics.commitFail("Download", "modelResource", String.valueOf(134),
                                "文件'" + fileName+"'不合法,space=" + getInternalAvailableSpace()+",md5=" + md5 + ",fileMd5=" + Md5.md5Hex(file));
                        FileUtil.deleteFile(file);
                        return;
                    }
                    String fName = file.getName();
                    String destFileName = fName;
                    // Examples: "model.index" becomes "ckpt_0.index" and "data.tar.gz" becomes
                    // "ckpt_0.gz", since only the last extension is kept. A file named
                    // "checkpoint" in any letter case, or a name with no dot, keeps its name.
                    if(!"checkpoint".equalsIgnoreCase(fName)){
                        int index = fName.lastIndexOf(".");
                        if(index != -1){
                            destFileName = "ckpt_0" + fName.substring(index);
                        }
                    }
                    File destFile = new File(tempFile.getParent(),destFileName);
                    file.renameTo(destFile);
                    // Removes the source if it is still there after the rename attempt.
                    file.delete();
                }
            }
            // 校验完成，清理临时目录
            FileUtil.deleteFile(tempFile);
            Analytics.commitSuccess("Download", "modelResource");
        } catch (Exception e) {
            LogUtil.logE(TAG, e.getMessage(), e);
            Analytics.commitFail("Download", "modelResource", String.valueOf(207),
                    "space=" + getInternalAvailableSpace()+","+e.getMessage());
        }
        }
        });
    }

    /**
     * Case-insensitive name search over the extracted files; returns the first match or null.
     */
    private File getFile(List<File> files, String fileName) {
        for (File file : files) {
            if (file.getName().equalsIgnoreCase(fileName)) {
                return file;
            }
        }
        return null;
    }

    @Override
    public void onDownloadError(String url, int errorCode, String msg) {
        super.onDownloadError(url, errorCode, msg);
        LogUtil.logWAndReport(TAG, "模型Checkpoint文件下载失败, errorCode=" + errorCode + ", msg=" + msg + ", url=" + url);

        Analytics.commitFail("Download", "modelResource", String.valueOf(207),
                "download error,code=" + errorCode + ",msg=" + msg + ",space=" + getInternalAvailableSpace(),true);
    }

    protected ModelCheckpointFileDownloadListener() {
        super(null, null, null, null);
    }
}
