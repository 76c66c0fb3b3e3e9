/*
 * Shows either a video or a still image in one slot. The constructor builds a video child and an
 * image child up front, both hidden, choosing the blurred-background versions when blurLevel is
 * above zero. setImageMedia gives the media to the child that matches its type, shows that child,
 * hides the other and records the mode in isVideo. The playback and scale-type calls then go to
 * the child chosen by that flag.
 */
package com.taobao.ugcvision.liteeffect.widget;

import com.taobao.gpuviewx.base.ImageMedia;
import com.taobao.gpuviewx.internal.BitmapImageMedia;
import com.taobao.gpuviewx.view.GPUFrameLayout;
import com.taobao.gpuviewx.view.GPUImageMediaView;
import com.taobao.gpuviewx.view.GPUView;
import com.taobao.gpuviewx.view.IMediaView;
import com.taobao.gpuviewx.view.video.Controllable;
import com.taobao.gpuviewx.view.video.VideoImageMedia;
import com.taobao.gpuviewx.view.video.VideoView;

public class GPUMultiMediaView extends GPUFrameLayout implements Controllable, IMediaView {

    private GPUView mImageView;
    private GPUView mVideoView;
    /**
     * Stays false until video media is set, so the time calls are ignored before then.
     */
    private boolean isVideo;

    public GPUMultiMediaView(int outWidth, int outHeight, float blurLevel) {
        init(outWidth, outHeight, blurLevel);
    }

    private void init(int outWidth, int outHeight, float blurLevel) {
        // A blurLevel of zero or below selects the plain views, which have no blurred background.
        mVideoView = blurLevel > 0 ? new GPUBlurBgVideoView(outWidth, outHeight, blurLevel)
                : new VideoView();
        mVideoView.setVisibility(GPUView.INVISIBLE);
        addView(mVideoView, new GPUFrameLayout.LayoutParameter(-1, -1));

        mImageView = blurLevel > 0 ? new GPUBlurBgImageView(outWidth, outHeight, blurLevel)
                : new GPUImageMediaView();
        mImageView.setVisibility(GPUView.INVISIBLE);
        // The image child is added after the video child.
        addView(mImageView, new GPUFrameLayout.LayoutParameter(-1, -1));
    }

    @Override
    public void setImageMedia(ImageMedia imageMedia) {
        // Media that is neither video nor bitmap matches neither branch and leaves visibility and
        // mode unchanged.
        if (imageMedia instanceof VideoImageMedia
                && mVideoView instanceof IMediaView) {
            ((IMediaView) mVideoView).setImageMedia(imageMedia);
            mVideoView.setVisibility(GPUView.VISIBLE);
            mImageView.setVisibility(GPUView.INVISIBLE);
            isVideo = true;
        } else if (imageMedia instanceof BitmapImageMedia
                && mImageView instanceof IMediaView) {
            ((IMediaView) mImageView).setImageMedia(imageMedia);
            mImageView.setVisibility(GPUView.VISIBLE);
            mVideoView.setVisibility(GPUView.INVISIBLE);
            isVideo = false;
        }
    }

    @Override
    public void onReset(long timeMills) {
        // Time calls are ignored while an image is shown, so the hidden video is not driven.
        if (isVideo && mVideoView instanceof Controllable) {
            ((Controllable) mVideoView).onReset(timeMills);
        }
    }

    @Override
    public void onControlled(long timeMills) {
        if (isVideo && mVideoView instanceof Controllable) {
            ((Controllable) mVideoView).onControlled(timeMills);
        }
    }

    public final void setScaleType(GPUImageMediaView.ScaleType scaleType) {
        // Only the plain child views are changed here, chosen by the instanceof checks; the
        // blurred-background views set their scale types when their children are created.
        if (isVideo && mVideoView instanceof VideoView) {
            ((VideoView) mVideoView).setScaleType(scaleType);
        } else if (mImageView instanceof GPUImageMediaView) {
            ((GPUImageMediaView) mImageView).setScaleType(scaleType);
        }
    }
}
