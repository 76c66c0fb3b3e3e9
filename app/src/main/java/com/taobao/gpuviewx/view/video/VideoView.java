/*
 * A video view that keeps the VideoImageMedia set on it and passes rewind and time-advance calls
 * to it only while attached to a root view. Calls made while detached, or with no video media set,
 * are dropped.
 */
package com.taobao.gpuviewx.view.video;

import com.taobao.gpuviewx.base.ImageMedia;
import com.taobao.gpuviewx.view.GLRootView;
import com.taobao.gpuviewx.view.GPUImageMediaView;

/**
 * 视频播放View
 */
public class VideoView extends GPUImageMediaView implements Controllable {

    /**
     * 当前的视频帧承载媒体
     */
    private VideoImageMedia mVideoImageMedia;

    /**
     * 是否已经依附上相应的Root
     */
    private boolean mAttached;

    /**
     * 设置图片媒体
     */
    @Override
    public void setImageMedia(ImageMedia imageMedia) {
        // Other media still reach the parent, but the earlier video media reference is kept.
        if (imageMedia instanceof VideoImageMedia) {
            mVideoImageMedia = (VideoImageMedia) imageMedia;
        }
        super.setImageMedia(imageMedia);
    }

    /**
     * View依赖的RootView已经创建，View可以进行相应的主动刷新了
     */
    @Override
    protected void onAttachToRootView(GLRootView parent) {
        super.onAttachToRootView(parent);
        // From here on, time calls are forwarded.
        mAttached = true;
    }

    /**
     * View依赖的RootView已经销毁，View不可以进行相应的主动刷新了
     */
    @Override
    protected void onDetachFromRootView(GLRootView parent) {
        super.onDetachFromRootView(parent);
        // Time calls are ignored until the view is attached again.
        mAttached = false;
    }

    /**
     * 将播放的时间回退到指定的时间
     *
     * @param lastTime 回退到某个时间
     */
    @Override
    public void onReset(long lastTime) {
        // The time goes unchanged to the media, which divides it by its stretch factor.
        if (mAttached && mVideoImageMedia != null) {
            mVideoImageMedia.onReset(lastTime);
        }
    }

    /**
     * 将播放的时间线重置到指定的时间处
     *
     * @param lastTime 快进到某个时间
     */
    @Override
    public void onControlled(long lastTime) {
        if (mAttached && mVideoImageMedia != null) {
            mVideoImageMedia.onControlled(lastTime);
        }
    }

}
