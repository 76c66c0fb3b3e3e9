/*
 * Unzips a downloaded checkpoint zip into a "temp" folder inside the model's checkpoint directory,
 * checks each entry named in the checkpoint resource's MD5 map, and moves each verified entry up
 * into the checkpoint directory under a normalised name. The outcome is held in result, which
 * starts true and is only ever set false, by an empty unzip, a missing or mismatched entry, an
 * exception or a download error. The parent's finish callback runs after this work, and getResult
 * reads the stored flag.
 */
package com.tmall.android.dai.internal.downloader;

import com.tmall.android.dai.internal.util.Analytics;
import com.tmall.android.dai.internal.util.FileSystem;
import com.tmall.android.dai.internal.util.FileUtil;
import com.tmall.android.dai.internal.util.LogUtil;
import com.tmall.android.dai.internal.util.Md5;
import com.tmall.android.dai.internal.util.Util;
import com.tmall.android.dai.model.DAIModel;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Checkpoint zip文件 同步下载回调
 */
public class ModelCheckpointFileSyncDownloadListener extends SyncDownloadListener {
    private String TAG = "ModelCheckpointFileDownloadListener";
    private DAIModel model;
    /**
     * No path sets this back to true, so one instance serves one download.
     */
    private boolean result = true;

    ModelCheckpointFileSyncDownloadListener(DAIModel model){
        // The label "model" is what sets this listener apart from the resource listener, which
        // passes "resource".
        super("model",model.getName(),model.getDeployId(),model.getExtendArg1());
        this.model = model;
    }

    /**
     * Work runs on the callback thread, and the parent is notified only at the end, so waiters see
     * the final result.
     */
    @Override
    public void onDownloadFinish(String url, final String filePath) {
        try {
            File zipFile = new File(filePath);
            // Because temp is a direct child of the checkpoint directory, tempFile.getParent()
            // later resolves to that checkpoint directory.
            String tempPath = FileSystem.getModelCheckpointFileDir(model.getName(),model.getCheckpointName()).getAbsolutePath()+ File.separator +"temp";
            File tempFile = new File(tempPath);
            List<File> files = FileUtil.unzipFile(zipFile, tempFile);
            // An empty unzip clears the whole checkpoint directory and marks failure.
            if (files == null || files.isEmpty()) {
                // 解压后没有文件
                Analytics.commitFail("Download", "modelResource", String.valueOf(135),
                        "space=" + getInternalAvailableSpace()+",zipLen="+zipFile.length() + ",zipMD5" + Md5.md5Hex(zipFile));
                FileUtil.deleteFile(FileSystem.getModelCheckpointFileDir(model.getName(),model.getCheckpointName()));
                result = false;
            }else {
                // When the map is null, a non-empty unzip passes, but no file is moved out of temp
                // before temp is deleted.
                if (model.getCheckpointResource().getEntryMd5s() != null) {
                    // 文件校验
                    for (Map.Entry<String, String> entry : model.getCheckpointResource().getEntryMd5s().entrySet()) {
                        String fileName = entry.getKey();
                        String md5 = entry.getValue();
                        // The lookup uses only each unzipped file's own name, so a key that holds
                        // a folder path never matches.
                        File file = getFile(files, fileName);
                        if (file == null || !file.exists()) {
                            // 解壓后文件不存在
                            LogUtil.logE(TAG, "File " + fileName + " does not exist");
                            Analytics.commitFail("Download", "modelResource", String.valueOf(135),
                                    "文件'" + fileName+"'不存在,space=" + getInternalAvailableSpace()+",zipMD5" + Md5.md5Hex(zipFile));
                            result = false;
                            // Stops at the first missing entry; earlier entries are already
                            // renamed.
                            break;
                        }
                        // On a mismatch only this file is deleted here, and the rest of temp goes
                        // with the tempFile deletion below.
                        if (!Util.isMd5Same(md5, file)) {
                            // 解壓後文件md5校驗不過
                            LogUtil.logE(TAG, "File " + fileName + " md5 is incorrect");
                            Analytics.commitFail("Download", "modelResource", String.valueOf(134),
                                    "文件'" + fileName+"'不合法,space=" + getInternalAvailableSpace()+",md5=" + md5 + ",fileMd5=" + Md5.md5Hex(file));
                            FileUtil.deleteFile(file);
                            result = false;
                            break;
                        }
                        String fName = file.getName();
                        String destFileName = fName;
                        // Non-"checkpoint" files are renamed to "ckpt_0" plus their extension,
                        // e.g. "w.data" to "ckpt_0.data".
                        if(!"checkpoint".equalsIgnoreCase(fName)){
                            int index = fName.lastIndexOf(".");
                            if(index != -1){
                                destFileName = "ckpt_0" + fName.substring(index);
                            }
                        }
                        // The file named "checkpoint" keeps its name; a file with no dot, such as
                        // "weights", also keeps its name.
                        File destFile = new File(tempFile.getParent(),destFileName);
                        // The boolean from renameTo is not checked; after a successful rename the
                        // following delete finds no source file.
                        file.renameTo(destFile);
                        file.delete();
                    }
                }
            }
            // Runs on failure paths too; success is reported only when result is true.
            FileUtil.deleteFile(tempFile);
            if (result) {
                Analytics.commitSuccess("Download", "modelResource");
            }
        } catch (Exception e) {
            result = false;
            LogUtil.logE(TAG, e.getMessage(), e);
            // The report carries only the exception message and the free space, with no zip length
            // or MD5.
            Analytics.commitFail("Download", "modelResource", String.valueOf(207),
                    "space=" + getInternalAvailableSpace()+","+e.getMessage());
        }
        // Called last, after result is final, including after exceptions.
        super.onDownloadFinish(url, filePath);
    }

    /**
     * This is a linear, case-insensitive search that returns the first file whose name matches, or
     * null when none does.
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
        // The error path touches no files; it only clears result and reports, after the parent has
        // handled the error.
        result = false;
        LogUtil.logWAndReport(TAG, "模型Checkpoint文件下载失败, errorCode=" + errorCode + ", msg=" + msg + ", url=" + url);

        Analytics.commitFail("Download", "modelResource", String.valueOf(207),
                "download error,code=" + errorCode + ",msg=" + msg + ",space=" + getInternalAvailableSpace(),true);
    }

    /**
     * True unless an empty unzip, a missing or bad entry, an exception or a download error set it
     * false.
     */
    public boolean getResult() {
        return result;
    }

}
