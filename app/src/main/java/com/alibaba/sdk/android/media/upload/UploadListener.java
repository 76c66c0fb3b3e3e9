// Stand-in for the outside interface UploadListener (com.alibaba.sdk.android.media.upload, not served): the media upload SDK's callbacks of one upload task (progress, failure, completion, cancellation), as UploadTaskImpl and Upload call them; BaseUploadListener does nothing on each, for callers that want only some. It lies in src/main/java because its members name the tree's classes.
package com.alibaba.sdk.android.media.upload;

import com.alibaba.sdk.android.media.utils.FailReason;

public interface UploadListener {
    void onUploading(UploadTask task);

    void onUploadFailed(UploadTask task, FailReason failReason);

    void onUploadComplete(UploadTask task);

    void onUploadCancelled(UploadTask task);

    public static class BaseUploadListener implements UploadListener {
        public BaseUploadListener() {
        }

        @Override
        public void onUploading(UploadTask task) {
        }

        @Override
        public void onUploadFailed(UploadTask task, FailReason failReason) {
        }

        @Override
        public void onUploadComplete(UploadTask task) {
        }

        @Override
        public void onUploadCancelled(UploadTask task) {
        }
    }
}
