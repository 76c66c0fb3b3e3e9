/*
 * Plays one video as both the blurred background and the content, using the layout from
 * GPUBlurBgMediaView. The factories keep the two VideoView instances they create, so onReset and
 * onControlled can pass the same time to both and keep them at the same position.
 */
package com.taobao.ugcvision.liteeffect.widget;

import com.taobao.gpuviewx.support.gaussian.GaussianBlurViewGroup;
import com.taobao.gpuviewx.view.GPUFrameLayout;
import com.taobao.gpuviewx.view.GPUImageMediaView;
import com.taobao.gpuviewx.view.GPUView;
import com.taobao.gpuviewx.view.video.Controllable;
import com.taobao.gpuviewx.view.video.VideoView;

public class GPUBlurBgVideoView extends GPUBlurBgMediaView implements Controllable {

    /**
     * Stays null when the aspect ratios match, because create then never calls createBg.
     */
    private VideoView mBgVideoView;
    private VideoView mContentVideoView;

    public GPUBlurBgVideoView(int outWidth, int outHeight, float blurLevel) {
        super(outWidth, outHeight, blurLevel);
    }

    @Override
    protected GPUView createBg() {
        final GaussianBlurViewGroup bg = new GaussianBlurViewGroup(true);
        final VideoView videoView = new VideoView();
        videoView.setScaleType(GPUImageMediaView.ScaleType.CENTER_CROP);
        videoView.setImageMedia(mImageMedia);
        bg.addView(videoView, new GPUFrameLayout.LayoutParameter(mWidth, mHeight));
        bg.setGaussianBlurLevel(mBlurLevel);
        // Kept so the Controllable calls reach the background video as well as the content.
        mBgVideoView = videoView;
        return bg;
    }

    @Override
    protected GPUView createContent() {
        final VideoView videoView = new VideoView();
        videoView.setScaleType(GPUImageMediaView.ScaleType.CENTER_INSIDE);
        videoView.setImageMedia(mImageMedia);
        // Replaced whenever setImageMedia builds a new set of children, after which only the
        // newest views get the time calls.
        mContentVideoView = videoView;
        return videoView;
    }

    @Override
    public void onReset(long timeMills) {
        // Both views may be null before media is set, and the background one stays null when no
        // blur layer was needed.
        if (mBgVideoView != null) {
            mBgVideoView.onReset(timeMills);
        }
        if (mContentVideoView != null) {
            mContentVideoView.onReset(timeMills);
        }
    }

    @Override
    public void onControlled(long timeMills) {
        if (mBgVideoView != null) {
            mBgVideoView.onControlled(timeMills);
        }
        if (mContentVideoView != null) {
            mContentVideoView.onControlled(timeMills);
        }
    }
}
