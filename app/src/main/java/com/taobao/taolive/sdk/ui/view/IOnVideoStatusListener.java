package com.taobao.taolive.sdk.ui.view;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 播放器生命周期回调接口
 */
public interface IOnVideoStatusListener {
    /**
     * Callbacks a player view manager sends to registered listeners over the playback lifecycle.
     */
    void onPrepared();

    void onPause(IMediaPlayer mediaPlayer);

    void onNetworkChange(boolean available, boolean wifi);

    void onSurfaceCreated();

    /**
     *
     * @param x view的X
     * @param y view的Y
     * @param width view的宽度
     * @param height view的高度
     * @param gravity 对齐方式
     * @param orientation 视频方向
     */
    void onVideoClick(int x, int y, int width, int height, int gravity, String orientation);

    /**
     * Return value tells the caller whether the error was handled.
     */
    boolean onError(IMediaPlayer mediaPlayer, int what, int extra);

    void onStart(IMediaPlayer mediaPlayer);

    void onCompletion(IMediaPlayer mp);

    void onEnd();

    void onAnchorLeave();

    void onAnchorBack();

    /**
     * @param mp 播放器
     * @param what 信息类型
     * @param ext 附加信息
     * @param extraObj 附加对象
     */
    boolean onInfo(IMediaPlayer mp, long what, long ext, Object extraObj);
}
