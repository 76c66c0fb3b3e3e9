// Stand-in for the outside interface UploadListener (com.alibaba.sdk.android.media.upload, not served): the media upload SDK: the members that the app calls, with plain default answers.
package com.alibaba.sdk.android.media.upload;

public interface UploadListener {
    public static class BaseUploadListener {
        public BaseUploadListener() {
        }
    }
}
