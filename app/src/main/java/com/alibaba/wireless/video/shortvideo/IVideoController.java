/*
 * Callbacks that a video list item uses to reach its host: the context, comment and goods clicks,
 * loop completion, cover hiding, and registering back-key listeners.
 */
package com.alibaba.wireless.video.shortvideo;

import android.content.Context;

import com.alibaba.wireless.video.shortvideo.model.VideoDetailInfo;

public interface IVideoController {
    public Context getContext();

    public void onCommentClick(VideoDetailInfo model);

    public void onGoodsClick(VideoDetailInfo model);

    public void onVideoLoopComplete();

    public void onHideCoverView();

    public void registerKeyBackEventListener(IBackKeyEvent listener);

    public void unregisterKeyBackEventListener(IBackKeyEvent listener);
}
