/*
 * Holds the in-memory upload history of one file: the stored aggregate fields inherited from
 * FileHistoryEntity plus the key and the list of finished segments. It is built either fresh from
 * a key, reading the file size from disk, or from a stored entity, and it is turned back into an
 * entity for saving. The segment list crosses neither conversion, so only the aggregates survive
 * storage.
 */
package com.alibaba.sharkupload.core.history.bean;

import java.io.File;
import java.util.ArrayList;

public class FileHistory extends FileHistoryEntity {
    public FileKey fileKey;
    public ArrayList<FileSegment> history = new ArrayList<>();


    /**
     * A fresh history starts with zero progress and an empty result. fileSize comes from
     * File.length, which is 0 for a missing file, and filePath is kept as the absolute path.
     */
    public static FileHistory generateFileHistory(FileKey fileKey) {
        FileHistory f = new FileHistory();
        f.fileKey = fileKey;
        f.costTime = 0f;
        f.uploadedSize = 0L;
        f.fileMD5 = fileKey.fileMD5;
        f.filePath = fileKey.filePath;
        f.uploadResult = "";
        f.serverUrl = fileKey.serverUrl;
        f.totalRetryCount = 0;
        File file = new File(fileKey.filePath);
        f.fileSize = file.length();
        f.filePath = file.getAbsolutePath();
        f.lastUpdateTime = System.currentTimeMillis();
        return f;
    }

    public static FileHistory generateFileHistory(FileKey fileKey, FileHistoryEntity entity) {
        FileHistory f = new FileHistory();
        f.fileKey = fileKey;
        f.costTime = entity.costTime;
        f.uploadedSize = entity.uploadedSize;
        f.fileMD5 = entity.fileMD5;
        f.filePath = entity.filePath;
        f.uploadResult = entity.uploadResult;
        f.serverUrl = entity.serverUrl;
        f.totalRetryCount = entity.totalRetryCount;
        f.fileSize = entity.fileSize;
        f.filePath = entity.filePath;
        f.lastUpdateTime = entity.lastUpdateTime;
        return f;
    }

    /**
     * Private, so instances come only from the two factories.
     */
    private FileHistory() {

    }

    public FileHistoryEntity generateFileHistoryEntity() {
        FileHistoryEntity entity = new FileHistoryEntity();
        entity.id = id;
        entity.filePath = filePath;
        entity.costTime = costTime;
        entity.fileMD5 = fileMD5;
        entity.fileSize = fileSize;
        entity.uploadResult = uploadResult;
        entity.serverUrl = serverUrl;
        entity.lastUpdateTime = lastUpdateTime;
        entity.totalRetryCount = totalRetryCount;
        entity.uploadedSize = uploadedSize;
        return entity;
    }
}
