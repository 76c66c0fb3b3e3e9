package com.alibaba.wireless.video.shortvideo;

import com.alibaba.wireless.video.shortvideo.model.UploadVideoInfo;

/**
 * Same as VideoUploadCallback, but success delivers one UploadVideoInfo object.
 */
public interface VideoUploadCallbackNew {
	
    public void onSuccess(UploadVideoInfo videoInfo);

    public void onFail(int uploadStatus,String info);
}
