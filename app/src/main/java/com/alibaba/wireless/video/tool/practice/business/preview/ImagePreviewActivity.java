/*
 * Image preview screen that builds its presenter from the "image_path" string extra of the
 * launching intent.
 */
package com.alibaba.wireless.video.tool.practice.business.preview;

import com.alibaba.wireless.video.tool.practice.base.BasePresenterActivity;

/**
 * 图片预览页
 */
public class ImagePreviewActivity extends BasePresenterActivity<ImagePreviewPresenter> {

    @Override
    protected ImagePreviewPresenter createPresenter() {
        return new ImagePreviewPresenter(this, getImagePath());
    }

    private String getImagePath() {
        // Gives null when the intent has no such extra.
        return getIntent().getStringExtra("image_path");
    }

}
