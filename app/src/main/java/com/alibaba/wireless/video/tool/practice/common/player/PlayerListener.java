/*
 * Provides empty bodies for every IMediaPlayLifecycleListener callback, so a subclass overrides
 * only the events it cares about. TaobaoPlayerView forwards player events to an instance of this
 * class.
 */
package com.alibaba.wireless.video.tool.practice.common.player;

import com.taobao.mediaplay.MediaPlayScreenType;
import com.taobao.mediaplay.player.IMediaPlayLifecycleListener;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 播放监听
 */
public class PlayerListener implements IMediaPlayLifecycleListener {

    @Override
    public void onMediaStart() {

    }

    @Override
    public void onMediaPause(boolean b) {

    }

    @Override
    public void onMediaPlay() {

    }

    @Override
    public void onMediaSeekTo(int i) {

    }

    @Override
    public void onMediaPrepared(IMediaPlayer iMediaPlayer) {

    }

    @Override
    public void onMediaError(IMediaPlayer iMediaPlayer, int i, int i1) {

    }

    @Override
    public void onMediaInfo(IMediaPlayer iMediaPlayer, long l, long l1, long l2, Object o) {

    }

    @Override
    public void onMediaComplete() {

    }

    @Override
    public void onMediaClose() {

    }

    @Override
    public void onMediaScreenChanged(MediaPlayScreenType mediaPlayScreenType) {

    }

    /**
     * Receives three int values that TaobaoPlayerView passes on unchanged; nothing is done with
     * them here.
     */
    @Override
    public void onMediaProgressChanged(int i, int i1, int i2) {

    }

}
