/*
 * Draws an ImageMedia's texture into this view, sized and placed by the chosen scale type, and
 * redraws whenever the media reports a change. The view observes the media while attached. Layout
 * changes and media callbacks recompute the draw rectangle and, for center-crop, an extra texture
 * matrix, which onRender combines with the media's own transform. Alpha videos are drawn with a
 * separate program under alpha blending; that program is created from a render runnable posted on
 * attach.
 */
package com.taobao.gpuviewx.view;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.taobao.gpuviewx.base.ImageMedia;
import com.taobao.gpuviewx.base.gl.GLCanvas;
import com.taobao.gpuviewx.base.gl.program.GLProgram;
import com.taobao.gpuviewx.internal.BlendFunc;
import com.taobao.gpuviewx.view.video.AlphaMediaProgramDescriptor;
import com.taobao.gpuviewx.view.video.VideoImageMedia;

public class GPUImageMediaView extends GPUView implements ImageMedia.IImageMediaObserver, IMediaView {
    private ImageMedia mImageMedia;

    private int mDX;
    private int mDY;
    private int mWidth;
    private int mHeight;
    /**
     * Set only by CENTER_CROP; when true, onRender multiplies the media matrix by transform
     * instead of using it directly.
     */
    private boolean mUseTransfMatrix = false;
    private final float[] transform = new float[16];
    /**
     * Reused each frame to hold that product, so no array is allocated per render.
     */
    private final float[] transformRet = new float[16];

    public enum ScaleType {
        FIT_XY(0), CENTER_INSIDE(1), CENTER_CROP(2);
        final int nativeInt;

        ScaleType(int ni) {
            nativeInt = ni;
        }
    }

    private ScaleType mScaleType = ScaleType.FIT_XY;

    private GLProgram<AlphaMediaProgramDescriptor> mAlphaTextureProgramDescriptor;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed && mImageMedia != null) {
            calcImageTransform();
        }
    }

    @Override
    protected void onRender(GLCanvas canvas, boolean force) {
        // With no media or invalid media nothing is drawn; only the clear color is set to
        // transparent.
        if (mImageMedia == null || !mImageMedia.isValid()) {
            GLES20.glClearColor(0, 0, 0, 0);
            return;
        }

        float[] mat;
        if (mUseTransfMatrix) {
            Matrix.multiplyMM(transformRet, 0, mImageMedia.getTransFromMatrix(), 0, transform, 0);
            mat = transformRet;
        } else {
            mat = mImageMedia.getTransFromMatrix();
        }

        if (isAlphaVideo()) {
            canvas.setBlendFunc(BlendFunc.ALPHA_BLEND);
            canvas.drawTextureWithProgramAndTransformMatrix(mImageMedia.getTexture(), mAlphaTextureProgramDescriptor, mDX, mDY, mWidth, mHeight, mat);
            canvas.restoreBlendFunc();
        } else {
            canvas.drawTextureWithTransformMatrix(mImageMedia.getTexture(), mDX, mDY, mWidth, mHeight, mat);
        }
    }

    private boolean isAlphaVideo() {
        return mImageMedia instanceof VideoImageMedia && ((VideoImageMedia) mImageMedia).isAlphaVideo();
    }

    @Override
    protected void onAttachToRootView(GLRootView root) {
        super.onAttachToRootView(root);
        if (mImageMedia != null) {
            // Removing before adding keeps a re-attach from registering this observer twice.
            mImageMedia.removeObserver(this);
            mImageMedia.addObserver(this);
        }
        final GLRootView rootView = root;
        // The program is built and attached inside a posted render runnable rather than during
        // this call.
        root.getContext().postRenderRunnable(new Runnable() {
            @Override
            public void run() {
                mAlphaTextureProgramDescriptor = new GLProgram<AlphaMediaProgramDescriptor>(new AlphaMediaProgramDescriptor());
                rootView.getContext().attachToGL(mAlphaTextureProgramDescriptor);
            }
        });
    }


    @Override
    protected void onDetachFromRootView(GLRootView rootView) {
        super.onDetachFromRootView(rootView);
        if (mImageMedia != null){
            mImageMedia.removeObserver(this);
        }

    }

    /**
     * Nothing is recomputed here; the new type applies at the next layout change or media callback
     * that calls calcImageTransform.
     */
    public final void setScaleType(ScaleType scaleType) {
        mScaleType = scaleType;
    }


    @Override
    public void setImageMedia(ImageMedia imageMedia) {
         // Unregistering from the previous media stops its callbacks from invalidating this view.
         if (mImageMedia != null) {
            mImageMedia.removeObserver(this);
        }
        mImageMedia = imageMedia;
        if (imageMedia != null) {
            imageMedia.addObserver(this);
        }
    }

    @Override
    public void onImageMediaAvailable(ImageMedia imageMedia) {
        calcImageTransform();
        invalidate();
    }

    @Override
    public void onImageMediaDestroyed(ImageMedia imageMedia) {
        invalidate();
    }

    @Override
    public void onImageMediaUpdated(ImageMedia imageMedia, boolean transfChanged) {
        if (transfChanged) {
            calcImageTransform();
        }
        invalidate();
    }


    /**
     * Requires mImageMedia to be non-null; the sizes used are the media's aspect ratio and the
     * view size v_size.
     */
    private void calcImageTransform() {
        float sr = mImageMedia.getSize().aspectRatio();
        // alpha video frames are twice as wide as the visible image
        if (isAlphaVideo()){
            sr = sr / 2;
        }
        switch (mScaleType) {
            case FIT_XY:
                mUseTransfMatrix = false;
                mDX = mDY = 0;
                mWidth = v_size.width;
                mHeight = v_size.height;
                break;
            case CENTER_INSIDE:
                mUseTransfMatrix = false;
                // Example: view 1000x500 (ratio 2) and square media (ratio 1) give width 500,
                // height 500, mDX 250, so the image is centered with side bars.
                if (v_size.aspectRatio() > sr) {
                    mWidth = (int) (v_size.height * sr);
                    mHeight = v_size.height;
                    mDX = (v_size.width - mWidth) / 2;
                    mDY = 0;
                } else {
                    mWidth = v_size.width;
                    mHeight = (int) (v_size.width / sr);
                    mDX = 0;
                    mDY = (v_size.height - mHeight) / 2;
                }
                break;
            case CENTER_CROP:
                mUseTransfMatrix = true;
                mDX = mDY = 0;
                mWidth = v_size.width;
                mHeight = v_size.height;
                float sx = 1;
                float sy = 1;
                if (v_size.aspectRatio() > sr) {
                    // Example: view 1000x500, square media: h = 1000, offset 250, sy = 0.5,
                    // y-translation 0.25, so texture v from 0 to 1 maps to 0.25 to 0.75, cropping
                    // the top and bottom quarters.
                    float h = v_size.width / sr;
                    float offset = (h - v_size.height) / 2f;
                    float fraction = h;
                    sy = v_size.height / fraction;
                    Matrix.setIdentityM(transform, 0);
                    Matrix.translateM(transform, 0, 0, (offset / fraction), 0f);
                    Matrix.scaleM(transform, 0, sx, sy, 1f);
                } else {
                    // Same crop along x when the media is relatively wider: sx shrinks and the
                    // offset centers the visible horizontal slice.
                    float w = v_size.height * sr;
                    float offset = (w - v_size.width) / 2f;
                    float fraction = w;
                    sx = v_size.width / fraction;
                    Matrix.setIdentityM(transform, 0);
                    Matrix.translateM(transform, 0, (offset / fraction), 0f, 0f);
                    Matrix.scaleM(transform, 0, sx, sy, 1f);
                }
                break;
        }
    }

}
