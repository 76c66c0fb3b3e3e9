// Stand-in for the outside class IUploader (com.alibaba.sharkupload.core.upload, not served): the members that the app calls, with plain default answers.
package com.alibaba.sharkupload.core.upload;

public class IUploader {
    public IUploader() {
    }

    public static class UploadInfo {
        public UploadInfo() {
        }
    }

    public static class UploadProgress {
        public UploadProgress() {
        }
    }

    public static class UploadResult {
        public UploadResult() {
        }
    }
}
