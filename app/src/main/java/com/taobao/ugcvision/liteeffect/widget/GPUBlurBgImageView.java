/*
 * Supplies the still-image views for the blurred-background layout built by GPUBlurBgMediaView,
 * which calls both factories after the image media has been stored.
 */
package com.taobao.ugcvision.liteeffect.widget;

import com.taobao.gpuviewx.support.gaussian.GaussianBlurViewGroup;
import com.taobao.gpuviewx.view.GPUFrameLayout;
import com.taobao.gpuviewx.view.GPUImageMediaView;
import com.taobao.gpuviewx.view.GPUView;

public class GPUBlurBgImageView extends GPUBlurBgMediaView {

    public GPUBlurBgImageView(int gpuWidth, int gpuHeight, float gaussianBlurLevel) {
        super(gpuWidth, gpuHeight, gaussianBlurLevel);
    }

    @Override
    protected GPUView createBg() {
        // A Gaussian blur group holding a center-cropped copy of the image at the full output
        // size, so the blurred copy covers the whole area.
        final GaussianBlurViewGroup bg = new GaussianBlurViewGroup(true);
        final GPUImageMediaView mediaView = new GPUImageMediaView();
        mediaView.setScaleType(GPUImageMediaView.ScaleType.CENTER_CROP);
        mediaView.setImageMedia(mImageMedia);
        bg.addView(mediaView, new GPUFrameLayout.LayoutParameter(mWidth, mHeight));
        bg.setGaussianBlurLevel(mBlurLevel);
        return bg;
    }

    @Override
    protected GPUView createContent() {
        final GPUImageMediaView mediaView = new GPUImageMediaView();
        // Center-inside keeps the whole image visible over the blurred background.
        mediaView.setScaleType(GPUImageMediaView.ScaleType.CENTER_INSIDE);
        mediaView.setImageMedia(mImageMedia);
        return mediaView;
    }
}
