/*
 * Collects the state of a file download for callers: success flag, error code and tip, progress,
 * saved file path, unqId, an id string and the NetBigFileDownloader doing the work. It has no
 * constructor, so every field is filled through setters or, for the public ones, by direct
 * assignment.
 */
package com.taobao.message.filetransfer.base.domain.model.response;

import com.taobao.message.filetransfer.datasource.filetransferdetail.remote.NetBigFileDownloader;

public class ResponseDownloadFile {
    /**
     * Keeps a reference to the downloader so whoever receives this response can reach it; null
     * until setDownloader is called.
     */
    private NetBigFileDownloader downloader;
    private int errorCode;
    public String errorTip;
    public boolean suc;
    public int progress;
    private String filePath;
    private String unqId;
    public String userId;

    public NetBigFileDownloader getDownloader() {
        return downloader;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorTip() {
        return errorTip;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * Returns userId; there is no separate lid field.
     */
    public String getLid() {
        return userId;
    }

    public int getProgress() {
        return progress;
    }

    public String getUnqId() {
        return unqId;
    }

    public boolean isSuc() {
        return suc;
    }

    public void setDownloader(NetBigFileDownloader downloader) {
        this.downloader = downloader;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorTip(String errorTip) {
        this.errorTip = errorTip;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setSuc(boolean suc) {
        this.suc = suc;
    }

    public void setUnqId(String unqId) {
        this.unqId = unqId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
