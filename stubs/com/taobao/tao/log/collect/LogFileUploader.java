// Stand-in for the TLog logging SDK class LogFileUploader: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.tao.log.collect;

public class LogFileUploader {
    public void startUpload(String fileName, Object fileUplodListener) {
    }

    public void upload(String fileName, Object fileUplodListener) {
    }

    public void startUpload(String fileName, FileUploadListener fileUplodListener) {
    }

    public void upload(String fileName, FileUploadListener fileUplodListener) {
    }

    /** The zipped copy of the log file, or null when it could not be made; nothing is zipped here. */
    protected String zipFile(String fileName) {
        return null;
    }

    public void cancel() {
    }
}
