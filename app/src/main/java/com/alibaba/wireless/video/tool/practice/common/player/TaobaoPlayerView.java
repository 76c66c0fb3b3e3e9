/*
 * A FrameLayout that hosts the view of a VideoPlayerManager built with this view as its lifecycle
 * listener, and passes each player callback on to an optional PlayerListener. Playback calls
 * forward to the manager. start(videoPath) first destroys and rebuilds the manager and its view
 * whenever a child is present, so each start plays on a new player. Callbacks that arrive before
 * setPlayerListener is called are dropped.
 */
package com.alibaba.wireless.video.tool.practice.common.player;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.mediaplay.MediaPlayScreenType;
import com.taobao.mediaplay.player.IMediaLoopCompleteListener;
import com.taobao.mediaplay.player.IMediaPlayLifecycleListener;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 播放器视图，将播放器回调转发给自定义的PlayerListener
 */
public class TaobaoPlayerView extends FrameLayout implements IMediaPlayLifecycleListener {

    /**
     * Replaced on every rebuild; the methods here always act on the newest manager.
     */
    private VideoPlayerManager mVideoPlayerManager;

    /**
     * 播放监听
     */
    private PlayerListener mPlayerListener;


    public TaobaoPlayerView(Context context) {
        super(context);
        initView();
    }


    private void initView() {
        addMediaPlayerView();

    }

    /**
     * 初始化播放器容器
     */
    private void addMediaPlayerView(){
        // Passing this registers the view as the new player's lifecycle listener, which is how
        // callbacks reach mPlayerListener.
        mVideoPlayerManager = new VideoPlayerManager(getContext(), this);
        View videoView = mVideoPlayerManager.getVideoView();
        addView(videoView);
    }

    public void start(String videoPath) {
        // The rebuild runs before start, so the new path plays on a fresh player rather than the
        // one from construction or the last start.
        reBuildMediaPlayIfNeed();
        mVideoPlayerManager.start(videoPath);
    }

    public void seekTo(int position) {
        mVideoPlayerManager.seekTo(position);

    }

    public void resume() {
        mVideoPlayerManager.resume();
    }

    private void reBuildMediaPlayIfNeed() {
        // The constructor adds the player view, so this holds unless the children were removed
        // elsewhere. The old player is destroyed before its view is removed, and the new one is
        // created last.
        if (getChildCount() > 0) {
            mVideoPlayerManager.destroy();
            removeAllViews();
            addMediaPlayerView();
        }
    }

    /**
     * Widens the manager's int duration to long.
     */
    public long getDuration() {
        return mVideoPlayerManager.getVideoDuration();
    }

    public void pause() {
        mVideoPlayerManager.pause();
    }

    /**
     * 隐藏播放控制条
     */
    public void hideController() {
        mVideoPlayerManager.hideController();
    }


    public void destroy() {
        // Releases and destroys the player; its view stays in this layout.
        mVideoPlayerManager.destroy();
    }


    /**
     * 播放监听
     *
     * @param listener
     */
    public void setPlayerListener(PlayerListener listener) {
        // Stored on the view, not the manager, so it survives the rebuild done by start.
        this.mPlayerListener = listener;
    }

    /**
     * 循环播放回调
     *
     * @param loopCompleteListener
     */
    public void setLoopCompleteListener(IMediaLoopCompleteListener loopCompleteListener) {
        // Set on the current manager only; the manager built by a later start does not receive it.
        mVideoPlayerManager.setLoopCompleteListener(loopCompleteListener);
    }



    @Override
    public void onMediaStart() {
        // Each callback forwards only when a listener is set; with none, the event is dropped.
        if (mPlayerListener != null) {
            mPlayerListener.onMediaStart();
        }
    }

    @Override
    public void onMediaPlay() {
        if (mPlayerListener != null) {
            mPlayerListener.onMediaPlay();
        }
    }

    @Override
    public void onMediaPause(boolean b) {
        if (mPlayerListener != null) {
            mPlayerListener.onMediaPause(b);
        }
    }


    @Override
    public void onMediaSeekTo(int i) {
        if (mPlayerListener != null) {
            mPlayerListener.onMediaSeekTo(i);
        }
    }

    @Override
    public void onMediaPrepared(IMediaPlayer iMediaPlayer) {
        if (mPlayerListener != null) {
            mPlayerListener.onMediaPrepared(iMediaPlayer);
        }
    }

    @Override
    public void onMediaError(IMediaPlayer iMediaPlayer, int i, int i1) {
        if (mPlayerListener != null) {
            mPlayerListener.onMediaError(iMediaPlayer,i,i1);
        }
    }

    @Override
    public void onMediaInfo(IMediaPlayer iMediaPlayer, long l, long l1, long l2, Object o) {
        if (mPlayerListener != null) {
            mPlayerListener.onMediaInfo(iMediaPlayer,l,l1,l2,o);
        }
    }

    @Override
    public void onMediaComplete() {
        if (mPlayerListener != null) {
            mPlayerListener.onMediaComplete();
        }
    }

    @Override
    public void onMediaClose() {
        if (mPlayerListener != null) {
            mPlayerListener.onMediaClose();
        }
    }

    @Override
    public void onMediaScreenChanged(MediaPlayScreenType mediaPlayScreenType) {
        if (mPlayerListener != null) {
            mPlayerListener.onMediaScreenChanged(mediaPlayScreenType);
        }
    }

    @Override
    public void onMediaProgressChanged(int i, int i1, int i2) {
        if (mPlayerListener != null) {
            mPlayerListener.onMediaProgressChanged(i,i1,i2);
        }
    }
}
