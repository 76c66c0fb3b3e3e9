/*
 * Lays out one media item over a blurred copy of itself when its aspect ratio differs from the
 * output size. setImageMedia stores the media and its size, then create checks the sizes and adds
 * children through the subclass factories createBg and createContent plus createMask. Subclasses
 * read mImageMedia, mWidth, mHeight and mBlurLevel while those factories run.
 */
package com.taobao.ugcvision.liteeffect.widget;

import com.taobao.gpuviewx.base.ImageMedia;
import com.taobao.gpuviewx.view.GPUFrameLayout;
import com.taobao.gpuviewx.view.GPUView;
import com.taobao.gpuviewx.view.IMediaView;

public abstract class GPUBlurBgMediaView extends GPUFrameLayout implements IMediaView {

    protected ImageMedia mImageMedia;
    protected int mWidth;
    protected int mHeight;
    protected int mMediaWidth;
    protected int mMediaHeight;
    protected float mBlurLevel;

    public GPUBlurBgMediaView(int outWidth, int outHeight, float blurLevel) {
        super(true);
        mWidth = outWidth;
        mHeight = outHeight;
        mBlurLevel = blurLevel;
    }

    @Override
    public void setImageMedia(ImageMedia imageMedia) {
        // Passing the same media object again is a no-op; a different one adds a new set of
        // children.
        if (mImageMedia != imageMedia) {
            mImageMedia = imageMedia;
            mMediaWidth = mImageMedia.getSize().width;
            mMediaHeight = mImageMedia.getSize().height;
            create();
        }
    }

    private void create() {
        if (mWidth <= 0 || mHeight <= 0) {
            throw new IllegalStateException("GPUBlurBgMediaView's outsize is invalid");
        }
        if (mImageMedia == null) {
            throw new IllegalStateException("GPUBlurBgMediaView's ImageMedia is null");
        } else {
            if (mMediaWidth <= 0 || mMediaHeight <= 0) {
                throw new IllegalStateException("GPUBlurBgMediaView's media size is invalid");
            }
            // For a 1080x1920 output (0.5625) and 1920x1080 media (about 1.778) the gap exceeds
            // 0.01, so background and mask are added; 720x1280 media gives 0.5625 and gets only
            // the content.
            final float outRatio = (float) mWidth / (float) mHeight;
            final float mediaRatio = (float) mMediaWidth / (float) mMediaHeight;
            if (Math.abs(outRatio - mediaRatio) > 0.01f) {
                // Children are added in the order background, mask, content.
                addView(createBg(), new LayoutParameter(mWidth, mHeight));
                addView(createMask(), new LayoutParameter(mWidth, mHeight));
            }
            addView(createContent(), new LayoutParameter(mWidth, mHeight));
        }
    }

    protected abstract GPUView createBg();

    /**
     * Subclasses may override this to change the layer between background and content.
     */
    protected GPUView createMask() {
        final GPUView mask = new GPUView();
        mask.setBackgroundColor(0x7C000000);
        return mask;
    }

    protected abstract GPUView createContent();
}
