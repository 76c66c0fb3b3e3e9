/*
 * Describes one upload job for the uploader library: biz type rp_asset, file type jpeg, the local
 * file path given at construction, and null meta info.
 */
package com.alibaba.security.rp.jsbridge;

import com.uploader.export.IUploaderTask;

import java.util.Map;

class PhotoUploadTask implements IUploaderTask {
    final UploadPhotoJsApi owner;
    final String filePath;

    PhotoUploadTask(UploadPhotoJsApi uploadPhotoJsApi, String str) {
        this.owner = uploadPhotoJsApi;
        this.filePath = str;
    }

    @Override
    public String getBizType() {
        return "rp_asset";
    }

    @Override
    public String getFilePath() {
        return this.filePath;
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
