/*
 * Callbacks that report a video upload's start, its progress, and either completion with the share
 * info or an error.
 */
package com.alibaba.wireless.video.publish.impl;

import com.taobao.taopai.business.share.model.ShareVideoInfo;

public interface VideoUplpadLister {
    void onStart();
    void onProgress(int progress);
    void onComplete(ShareVideoInfo info);
    void onError();
}
