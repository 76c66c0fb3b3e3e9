package com.alibaba.wireless.video.shortvideo;

import upload.VideoUploadResult;

/**
 * Same as VideoUploadCallback, but success delivers one VideoUploadResult object.
 */
public interface VideoUploadCallbackNew {
	
    public void onSuccess(VideoUploadResult videoInfo);

    public void onFail(int uploadStatus,String info);
}
