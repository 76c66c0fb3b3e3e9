// Stand-in for the outside class FileHistoryEntity (com.alibaba.sharkupload.core.history.bean, not served): the segmented upload SDK; there is no upload server here: the members that the app calls, with plain default answers.
package com.alibaba.sharkupload.core.history.bean;

public class FileHistoryEntity {
    public FileHistoryEntity() {
    }

    public Float costTime;

    public String fileMD5;

    public String filePath;

    public Long fileSize;

    public Object id;

    public Long lastUpdateTime;

    public Integer lastUploadIndex;

    public String serverUrl;

    public Integer totalRetryCount;

    public String uploadResult;

    public Long uploadedSize;
}
