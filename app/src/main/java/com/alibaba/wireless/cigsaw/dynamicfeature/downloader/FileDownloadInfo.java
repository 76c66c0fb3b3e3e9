/*
 * Immutable holder for the directory, file name, URL and expected MD5 of one file to download. It
 * is built directly or copied out of a download request.
 */
package com.alibaba.wireless.cigsaw.dynamicfeature.downloader;

import com.alibaba.wireless.cigsaw.core.splitdownload.DownloadRequest;

public final class FileDownloadInfo {
    public final String fileDir;
    public final String fileName;
    public final String url;
    public final String fileMd5;

    public FileDownloadInfo(String fileDir, String fileName, String url, String fileMd5) {
        this.fileDir = fileDir;
        this.fileName = fileName;
        this.url = url;
        this.fileMd5 = fileMd5;
    }

    /**
     * Reads the four values from the request's getters and passes them in the constructor's
     * parameter order. A null request throws NullPointerException.
     */
    public static FileDownloadInfo fromRequest(final DownloadRequest request) {
        final String fileDir = request.getFileDir();
        final String fileName = request.getFileName();
        final String url = request.getUrl();
        request.getModuleName();
        return new FileDownloadInfo(fileDir, fileName, url, request.getFileMD5());
    }

    public final String getFileDir() {
        return fileDir;
    }

    public final String getFileMd5() {
        return fileMd5;
    }

    public final String getFileName() {
        return fileName;
    }

    public final String getUrl() {
        return url;
    }
}
