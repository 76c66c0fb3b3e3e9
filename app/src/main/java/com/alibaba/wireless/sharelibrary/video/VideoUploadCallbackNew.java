/*
 * Reports either the failure of a video upload, with a code and message, or its result.
 */
package com.alibaba.wireless.sharelibrary.video;

import upload.VideoUploadResult;

public interface VideoUploadCallbackNew {
    void onFail(int code, String message);

    void onSuccess(VideoUploadResult result);
}
