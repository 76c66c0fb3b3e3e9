/*
 * Immutable holder for what one download needs: target directory and file name, source URL, module
 * name and expected MD5. newInstance copies these five values from a DownloadRequest. Nothing is
 * checked, so null values pass through unchanged.
 */
package com.alibaba.wireless.cigsaw.dynamicfeature.downloader;

import com.alibaba.wireless.cigsaw.core.splitdownload.DownloadRequest;

public class DownloadParams {

    private final String fileDir;
    private final String fileMD5;
    private final String fileName;
    private final String moduleName;
    private final String url;

    /**
     * Argument order differs from field order: url comes third, moduleName fourth and fileMD5
     * last.
     */
    public DownloadParams( String fileDir, String fileName, String url, String moduleName, String fileMD5) {
        this.fileDir = fileDir;
        this.fileName = fileName;
        this.url = url;
        this.moduleName=moduleName;
        this.fileMD5 = fileMD5;
    }

    /**
     * downloadRequest must be non-null, since its getters are called directly.
     */
    public static DownloadParams newInstance(DownloadRequest downloadRequest) {
        return new DownloadParams(downloadRequest.getFileDir(), downloadRequest.getFileName(), downloadRequest.getUrl(),downloadRequest.getModuleName(), downloadRequest.getFileMD5());
    }

    public String getFileDir() {
        return this.fileDir;
    }

    public String getFileMD5() {
        return this.fileMD5;
    }

    public String getFileName() {
        return this.fileName;
    }

    public String getUrl() {
        return this.url;
    }

    public String getModuleName() {
        return moduleName;
    }
}
