/*
 * Mutable record of one file transfer's history, keyed by MD5 and local path, with server and file
 * URLs and upload progress counters. Fields are public and also exposed through getters and
 * setters, so callers can reach the same state either way. The no-arg constructor yields empty
 * strings and zero counters. The full constructor replaces every default with its arguments.
 */
package com.taobao.message.db.model;

public class IMFileHistoryEntity {

    /**
     * Starts null, unlike every other field, so an instance built without arguments carries no
     * key.
     */
    public Long id = null;
    /**
     * Empty-string defaults let a fresh instance's strings be read without null checks.
     */
    public String biztype = "";
    public String fileMD5 = "";
    public String filePath = "";
    public String serverUrl = "";
    public String fileUrl = "";
    /**
     * The boxed numeric fields default to zero, and none of the code here keeps uploadedSize
     * within fileSize or links lastUploadIndex to either.
     */
    public Long fileSize = 0L;          //  文件总长度
    public Long uploadedSize = 0L;      //  上传成功的长度
    public Integer lastUploadIndex = 0;  //  最后一次上传成功的片索引
    public Float costTime = 0.0f;       //  消耗的时间
    public Integer totalRetryCount = 0;  //  总共重试次数
    public Long lastUpdateTime = 0L;    //  上次文件更新的时间

    /**
     * Assigns every field from its argument without checks, so a null argument overwrites the
     * non-null default for that field.
     */
    public IMFileHistoryEntity(Long id, String biztype, String fileMD5, String filePath, String serverUrl, String fileUrl, Long fileSize, Long uploadedSize, Integer lastUploadIndex, Float costTime, Integer totalRetryCount, Long lastUpdateTime) {
        this.id = id;
        this.biztype = biztype;
        this.fileMD5 = fileMD5;
        this.filePath = filePath;
        this.serverUrl = serverUrl;
        this.fileUrl = fileUrl;
        this.fileSize = fileSize;
        this.uploadedSize = uploadedSize;
        this.lastUploadIndex = lastUploadIndex;
        this.costTime = costTime;
        this.totalRetryCount = totalRetryCount;
        this.lastUpdateTime = lastUpdateTime;
    }

    /**
     * Keeps the field defaults: id null, strings empty, numbers zero.
     */
    public IMFileHistoryEntity() {
    }

    public String getBiztype() {
        return biztype;
    }

    /**
     * Returns the boxed Float as stored; if a caller set it to null, unboxing the result throws
     * NullPointerException.
     */
    public Float getCostTime() {
        return costTime;
    }

    public String getFileMD5() {
        return fileMD5;
    }

    public String getFilePath() {
        return filePath;
    }

    public Long getFileSize() {
        return fileSize;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public Long getId() {
        return id;
    }

    public Long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public Integer getLastUploadIndex() {
        return lastUploadIndex;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public Integer getTotalRetryCount() {
        return totalRetryCount;
    }

    public Long getUploadedSize() {
        return uploadedSize;
    }

    public void setBiztype(String biztype) {
        this.biztype = biztype;
    }

    public void setCostTime(Float costTime) {
        this.costTime = costTime;
    }

    public void setFileMD5(String fileMD5) {
        this.fileMD5 = fileMD5;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLastUpdateTime(Long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setLastUploadIndex(Integer lastUploadIndex) {
        this.lastUploadIndex = lastUploadIndex;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public void setTotalRetryCount(Integer totalRetryCount) {
        this.totalRetryCount = totalRetryCount;
    }

    public void setUploadedSize(Long uploadedSize) {
        this.uploadedSize = uploadedSize;
    }
}
