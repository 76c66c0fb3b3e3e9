// Stand-in for the outside class IUploader (com.alibaba.sharkupload.core.upload, not served): the segmented upload SDK; there is no upload server here: the members that the app calls, with plain default answers.
package com.alibaba.sharkupload.core.upload;

public class IUploader {
    public IUploader() {
    }

    public com.alibaba.sharkupload.core.upload.IUploader.UploadResult uploadPart(UploadInfo a0) {
        return null;
    }

    public static class UploadInfo {
        public UploadInfo() {
        }

        public Object extra;

        public Object fileMD5;

        public Object filePath;

        public Object index;

        public java.util.Map<java.lang.String, java.lang.String> params = new java.util.HashMap<>();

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

        public java.util.Map<java.lang.String,java.lang.String> getHeaders() {
            return null;
        }

        public java.lang.String getResponseBody() {
            return null;
        }

        public int getResponseCode() {
            return 0;
        }

        private Throwable throwable;

        public Throwable getThrowable() {
            return throwable;
        }

        public boolean isFinish() {
            return false;
        }

        public boolean isSuccess() {
            return false;
        }

        public void setThrowable(Throwable error) {
            throwable = error;
        }
    }
}
