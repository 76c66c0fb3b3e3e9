/*
 * Describes one image for the uploader: a fixed business type, JPEG as the file type, the local
 * path it was given, and null meta info.
 */
package com.alibaba.security.rp.scanface.deviceinfo;

import com.uploader.export.IUploaderTask;

import java.util.Map;

/**
 * 实现上传任务
 */
class AssetUploadTask implements IUploaderTask {
    final LivenessFlow flow;
    final String filePath;

    AssetUploadTask(LivenessFlow flow, String filePath) {
        this.flow = flow;
        this.filePath = filePath;
    }

    @Override
    public String getBizType() {
        return "rp_asset";
    }

    @Override
    public String getFilePath() {
        return filePath;
    }

    @Override
    public String getFileType() {
        return "jpeg";
    }

    @Override
    public Map<String, String> getMetaInfo() {
        return null;
    }
}
