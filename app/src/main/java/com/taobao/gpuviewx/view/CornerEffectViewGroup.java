/*
 * Draws its children into an offscreen render target, then cuts the four corners round by drawing
 * a fillet mask texture over each corner with an alpha-mask program under an erase blend. The
 * finished target is then drawn onto the real canvas. setCornerRadius picks one of two mask
 * textures by radius. The program and all three textures are acquired when attached to a root view
 * and released on detach, and the render target is resized whenever layout bounds change. Until
 * attached, or while the radius is 0, rendering falls straight through to the normal frame-layout
 * path.
 */
package com.taobao.gpuviewx.view;

import android.content.Context;
import android.opengl.Matrix;

import com.taobao.gpuviewx.base.gl.GLCanvas;
import com.taobao.gpuviewx.base.gl.program.GLProgram;
import com.taobao.gpuviewx.base.gl.texture.GLBlankTexture;
import com.taobao.gpuviewx.base.gl.texture.GLTexture;
import com.taobao.gpuviewx.internal.BlendFunc;
import com.taobao.gpuviewx.internal.descriptors.program.AlphaMaskProgramDescriptor;
import com.taobao.gpuviewx.internal.descriptors.texture.AssertTextureDescriptor;

public class CornerEffectViewGroup extends GPUFrameLayout {
    private final GLTexture mCornerResTextureBig;
    private final GLTexture mCornerResTextureSmall;
    private GLTexture mCornerResTexture;
    private GLProgram<AlphaMaskProgramDescriptor> mProgram;
    private int mCornerRadius = 0;

    private final GLBlankTexture mRenderTargetTexture = new GLBlankTexture(0, 0);

    private final float[] mMatrix = new float[16];
    private final float[] mTempMatrix = new float[16];

    public CornerEffectViewGroup(Context context) {
        super(true);
        mCornerResTextureBig = new GLTexture(new AssertTextureDescriptor(
                context.getApplicationContext(),
                "gpuview_mask_fillet_big.png",
                "gpu_mask_fillet_big"));
        mCornerResTextureSmall = new GLTexture(new AssertTextureDescriptor(
                context.getApplicationContext(),
                "gpuview_mask_fillet_small.png",
                "gpu_mask_fillet_small"));
    }

    public final void setCornerRadius(int radius) {
        mCornerRadius = radius;
        // Radii above 128 use the big mask and the rest use the small one, so 200 takes the big
        // texture and 128 the small.
        mCornerResTexture = radius > 128 ? mCornerResTextureBig : mCornerResTextureSmall;
        invalidate();
    }

    @Override
    protected void onRender(GLCanvas canvas, boolean rebuildDisplayList) {
        // A zero radius, or no program yet because the view is not attached, skips the offscreen
        // pass entirely.
        if (mCornerRadius == 0 || mProgram == null) {
            super.onRender(canvas, rebuildDisplayList);
            return;
        }

        // Children render into the private target, so the corner masks act only on this group's
        // pixels.
        canvas.pushRenderTargetTexture(mRenderTargetTexture);
        super.onRender(canvas, rebuildDisplayList);

        canvas.setBlendFunc(BlendFunc.ERASE_WITH_COLOR);
        // top left
        Matrix.setIdentityM(mMatrix, 0);
        canvas.drawTextureWithProgramAndTransformMatrix(
                mCornerResTexture, mProgram, 0, 0, mCornerRadius, mCornerRadius, mMatrix);
        // bottom left
        Matrix.translateM(mMatrix, 0, 0.5F, 0.5F, 0);
        Matrix.rotateM(mTempMatrix, 0, mMatrix, 0, 90, 0, 0, 1);
        Matrix.translateM(mTempMatrix, 0, -0.5F, -0.5F, 0);
        // With a 300x200 view and radius 20, the bottom-left square starts at (0, 180), the
        // bottom-right at (280, 180) and the top-right at (280, 0).
        canvas.drawTextureWithProgramAndTransformMatrix(
                mCornerResTexture, mProgram,
                0, v_size.height - mCornerRadius,
                mCornerRadius, mCornerRadius, mTempMatrix);
        // bottom right
        Matrix.rotateM(mTempMatrix, 0, mMatrix, 0, 180, 0, 0, 1);
        Matrix.translateM(mTempMatrix, 0, -0.5F, -0.5F, 0);
        canvas.drawTextureWithProgramAndTransformMatrix(
                mCornerResTexture, mProgram,
                v_size.width - mCornerRadius, v_size.height - mCornerRadius,
                mCornerRadius, mCornerRadius, mTempMatrix);
        // top right
        Matrix.rotateM(mTempMatrix, 0, mMatrix, 0, 270, 0, 0, 1);
        Matrix.translateM(mTempMatrix, 0, -0.5F, -0.5F, 0);
        canvas.drawTextureWithProgramAndTransformMatrix(
                mCornerResTexture, mProgram,
                v_size.width - mCornerRadius, 0,
                mCornerRadius, mCornerRadius, mTempMatrix);
        // Restoring the blend before compositing means the final drawTexture uses the caller's
        // blend and not the erase blend.
        canvas.restoreBlendFunc();
        canvas.popRenderTargetTexture();
        canvas.drawTexture(mRenderTargetTexture, 0, 0, v_size.width, v_size.height);
    }

    @Override
    protected void onAttachToRootView(GLRootView rootView) {
        super.onAttachToRootView(rootView);

        mProgram = obtainProgram(new AlphaMaskProgramDescriptor());
        // Both masks are attached whatever the current radius is, so changing the radius later
        // needs no new GL upload.
        requestAttachToGL(mRenderTargetTexture);
        requestAttachToGL(mCornerResTextureBig);
        requestAttachToGL(mCornerResTextureSmall);
    }

    @Override
    protected void onDetachFromRootView(GLRootView rootView) {
        super.onDetachFromRootView(rootView);

        requestDetachFromGL(mRenderTargetTexture);
        requestDetachFromGL(mCornerResTextureBig);
        requestDetachFromGL(mCornerResTextureSmall);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The render target is resized and re-attached only when the bounds actually changed.
        if (changed) {
            requestAttachToGL(
                    mRenderTargetTexture.updateSize(v_size.width, v_size.height)
            );
        }
    }
}
