/*
 * Receives an upload's outcome: ids and two URLs on success, or status and message.
 */
package com.alibaba.wireless.video.shortvideo;

public interface VideoUploadCallback {
	
    public void onSuccess(String videoId,String shortVideoId,String videoOSSDownloadUrl,String videoOSSOriginalUrl);

    public void onFail(int uploadStatus,String info);
}
