/*
 * Holds one video playback request: path, callback and adjustable display settings.
 */
package com.alibaba.wireless.video.player.video;

import android.graphics.Rect;

public class AliLiveVideoRequest {
    public String videoPath;
    public int    playDuration=10;//默认播放10s钟视频,
    public IAliLiveVideoCallback callback;
    public String businessType="LiveCard";//业务类型

    public int scenarioType=0;//场景类型 0 or 2, 0 直播，2 点播

    public int priority =0;//优先级,
    public int videoRadius=24;

    public Rect visibleRect;


    /**
     * Sets only path and callback; other fields keep their defaults, and visibleRect stays null.
     */
    public AliLiveVideoRequest(IAliLiveVideoCallback callback,String path){
        this.callback=callback;
        videoPath=path;
    }
}
