/*
 * Video preview screen that builds its presenter from the "video_path" string extra of the
 * launching intent.
 */
package com.alibaba.wireless.video.tool.practice.business.preview;

import com.alibaba.wireless.video.tool.practice.base.BasePresenterActivity;

/**
 * 视频预览页
 */
public class VideoPreviewActivity extends BasePresenterActivity<VideoPreviewPresenter> {

    @Override
    protected VideoPreviewPresenter createPresenter() {
        return new VideoPreviewPresenter(this, getVideoPath());
    }

    private String getVideoPath() {
        // Gives null when the intent has no such extra.
        return getIntent().getStringExtra("video_path");
    }

}
