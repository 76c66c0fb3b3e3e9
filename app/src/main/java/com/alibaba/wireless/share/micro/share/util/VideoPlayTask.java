/*
 * A Runnable that resolves a video URL and then downloads it. run passes url through
 * VideoUtils.resolveRedirect and shows an error toast when that yields null or an empty string.
 * Otherwise it calls VideoUtils.fetchVideo with the resolved address, savePath and callBack. When
 * $surgeonFlag handles id "1", run forwards itself to surgeon$dispatch instead.
 */
package com.alibaba.wireless.share.micro.share.util;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.ToastUtils;

public final class VideoPlayTask implements Runnable {
    private static transient ISurgeon $surgeonFlag;
    public final VideoUtils.VideoCallBack callBack;
    public final VideoUtils videoUtils;
    public final String savePath;
    public final String url;

    public VideoPlayTask(VideoUtils.VideoCallBack shareVideoCallBack, VideoUtils videoUtils, String str, String str2) {
        this.videoUtils = videoUtils;
        this.url = str;
        this.savePath = str2;
        this.callBack = shareVideoCallBack;
    }

    @Override
    public final void run() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        String resolveRedirect = VideoUtils.resolveRedirect(this.videoUtils, this.url);
        if (TextUtils.isEmpty(resolveRedirect)) {
            ToastUtils.showToastSafe(0, "视频地址错误，请重试", false);
        } else {
            VideoUtils.fetchVideo(this.callBack, this.videoUtils, resolveRedirect, this.savePath);
        }
    }
}
