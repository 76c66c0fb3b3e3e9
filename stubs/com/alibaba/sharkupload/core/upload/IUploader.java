// Stand-in for the outside class IUploader (com.alibaba.sharkupload.core.upload, not served): the segmented upload SDK; there is no upload server here: the members that the app calls, with plain default answers.
package com.alibaba.sharkupload.core.upload;

public class IUploader {
    public IUploader() {
    }

    public <T> T uploadPart(UploadInfo a0) {
        return null;
    }

    public static class UploadInfo {
        public UploadInfo() {
        }

        public Object extra;

        public Object fileMD5;

        public Object filePath;

        public Object index;

        public Object params;

        public Object serverUrl;

        public Object size;

        public Object startPosition;

        public Object uploadProgress;
    }

    public static class UploadProgress {
        public UploadProgress() {
        }

        public void onProgress(long a0) {
        }
    }

    public static class UploadResult {
        public UploadResult() {
        }

        public UploadResult(boolean a0, boolean a1) {
        }

        public <T> T getHeaders() {
            return null;
        }

        public <T> T getResponseBody() {
            return null;
        }

        public <T> T getResponseCode() {
            return null;
        }

        public boolean getThrowable() {
            return false;
        }

        public boolean isFinish() {
            return false;
        }

        public boolean isSuccess() {
            return false;
        }

        public void setThrowable(Throwable a0) {
        }
    }
}
