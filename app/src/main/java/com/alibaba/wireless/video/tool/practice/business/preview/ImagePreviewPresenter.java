/*
 * Image preview presenter: the constructor makes a VideoPlayerManager for the path, a
 * SqTUrlImageView that loads the path as an image URL, and an ImagePreviewView around that image
 * view, which getView returns. Entering and leaving scope only call the base class, while destroy
 * also releases the player manager.
 */
package com.alibaba.wireless.video.tool.practice.business.preview;

import android.content.Context;
import android.view.View;

import com.taobao.taopai.base.BasePresenter;
import com.alibaba.wireless.video.tool.practice.common.player.VideoPlayerManager;
import com.taobao.android.ugcvision.template.modules.mediapick.ui.widget.SqTUrlImageView;

class ImagePreviewPresenter extends BasePresenter {
    private ImagePreviewView mImagePreviewView;
    private VideoPlayerManager mVideoPlayerManager;

    public ImagePreviewPresenter(Context context, String imagePath) {
        super(context);

        mVideoPlayerManager = new VideoPlayerManager(context, imagePath, true);

        SqTUrlImageView imageView = new SqTUrlImageView(context);
        imageView.setImageUrl(imagePath);

        // mContext is inherited from BasePresenter; the image view, not a player view, is the
        // content placed under the title bar.
        mImagePreviewView = new ImagePreviewView(mContext, imageView);
    }

    @Override
    public void performEnterScope() {
        super.performEnterScope();
    }

    @Override
    public void performExitScope() {
        super.performExitScope();
    }

    @Override
    public void performDestroy() {
        super.performDestroy();
        // Released after the base destroy; the manager is made in the constructor, so it is never
        // null here.
        mVideoPlayerManager.destroy();
    }

    @Override
    public View getView() {
        return mImagePreviewView;
    }

}
