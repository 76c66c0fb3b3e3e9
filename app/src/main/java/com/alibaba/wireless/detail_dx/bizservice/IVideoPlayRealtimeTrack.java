package com.alibaba.wireless.detail_dx.bizservice;

/**
 * 视频播放实时跟踪服务接口
 */
public interface IVideoPlayRealtimeTrack {
    /**
     * 执行播放过程中的跟踪
     */
    void execute(String videoId, String event, String url);
}
