package com.alibaba.wireless.video.player.video;

/**
 * Calls arrive in order: accept, start on the first rendered frame, then stop on release or after
 * the play duration.
 */
public interface IAliLiveVideoCallback {
    /**
     * 视频请求被接受,外面可以把播放器的 view 加入布局
     */
    void onVideoRequestAccept();

    /**
     * 外面需要View 做一个part dismissing 的动画
     */
    void onVideoStart();

    /**
     * 外面需要view 恢复成原有状态
     */
    void onVideoStop();
}
