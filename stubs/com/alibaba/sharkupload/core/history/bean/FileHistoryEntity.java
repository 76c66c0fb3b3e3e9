// Stand-in for the outside class FileHistoryEntity (com.alibaba.sharkupload.core.history.bean, not served): the members that the app calls, with plain default answers.
package com.alibaba.sharkupload.core.history.bean;

public class FileHistoryEntity {
    public FileHistoryEntity() {
    }

    public Object costTime;

    public Object fileMD5;

    public Object filePath;

    public Object fileSize;

    public Object id;

    public Object lastUpdateTime;

    public Object lastUploadIndex;

    public Object serverUrl;

    public Object totalRetryCount;

    public Object uploadResult;

    public Object uploadedSize;
}
