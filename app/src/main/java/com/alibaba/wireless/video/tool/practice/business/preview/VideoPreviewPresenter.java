/*
 * Ties video playback to the page's lifecycle: the constructor makes a VideoPlayerManager for the
 * path and places its video view inside a VideoPreviewView. Playback starts when the scope is
 * entered, pauses when it is left, and the manager is destroyed with the presenter.
 */
package com.alibaba.wireless.video.tool.practice.business.preview;

import android.content.Context;
import android.view.View;

import com.taobao.taopai.base.BasePresenter;
import com.alibaba.wireless.video.tool.practice.common.player.VideoPlayerManager;

class VideoPreviewPresenter extends BasePresenter {
    private VideoPreviewView mVideoPreviewView;
    private VideoPlayerManager mVideoPlayerManager;

    public VideoPreviewPresenter(Context context, String videoPath) {
        super(context);
        mVideoPlayerManager = new VideoPlayerManager(context, videoPath);
        // The manager must exist before this line because its video view is what the preview
        // layout shows.
        mVideoPreviewView = new VideoPreviewView(mContext, mVideoPlayerManager.getVideoView());
    }

    @Override
    public void performEnterScope() {
        super.performEnterScope();
        // Called after the base class handles entering, so each return to the page resumes
        // playback.
        mVideoPlayerManager.start();
    }

    @Override
    public void performExitScope() {
        super.performExitScope();
        // Pausing on exit keeps the player alive, so re-entering resumes instead of rebuilding it.
        mVideoPlayerManager.pause();
    }

    @Override
    public void performDestroy() {
        super.performDestroy();
        mVideoPlayerManager.destroy();
    }

    @Override
    public View getView() {
        return mVideoPreviewView;
    }

}
