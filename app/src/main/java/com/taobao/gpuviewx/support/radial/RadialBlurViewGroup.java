/*
 * Renders the group's content into an offscreen texture and, whenever the blur level is positive,
 * draws that texture through the radial blur program. The program is obtained on attach and the
 * texture on each size change. The observer pushes the current aspect, a fixed center and radius,
 * and the blur level as uniforms each time the program is used.
 */
package com.taobao.gpuviewx.support.radial;

import android.opengl.GLES20;

import com.taobao.gpuviewx.base.Size;
import com.taobao.gpuviewx.base.gl.GLCanvas;
import com.taobao.gpuviewx.base.gl.program.GLProgram;
import com.taobao.gpuviewx.base.gl.texture.GLBlankTexture;
import com.taobao.gpuviewx.base.operate.IObserver;
import com.taobao.gpuviewx.view.GLRootView;
import com.taobao.gpuviewx.view.GPUFrameLayout;

public class RadialBlurViewGroup extends GPUFrameLayout {

    private GLBlankTexture mRenderTargetTexture;
    private GLProgram<RadialBlurProgramDescriptor> mProgram;
    /**
     * Volatile, so a level written from any thread is visible to the observer that reads it during
     * rendering.
     */
    private volatile int radialBlurLevel = 0;
    private IObserver<GLProgram> mProgramUseObserver = program -> {
        RadialBlurProgramDescriptor descriptor = (RadialBlurProgramDescriptor) program.descriptor;
        GLES20.glUniform1f(program.getUniformLocation(descriptor.getRadiusUniformName()), 2.f);
        // Height over width, so a 1080-wide, 1920-high view gives 1920/1080, about 1.778.
        GLES20.glUniform1f(program.getUniformLocation(descriptor.getAspectUniformName()), (float) v_size.height / (float) v_size.width);
        GLES20.glUniform2f(program.getUniformLocation(descriptor.getCenterUniformName()), 0.5f, 0.5f);
        GLES20.glUniform1i(program.getUniformLocation(descriptor.getBlurLevelUniformName()), radialBlurLevel);
    };

    public RadialBlurViewGroup() {
    }

    public RadialBlurViewGroup(boolean translucent) {
        super(translucent);
    }

    public void setRadialBlurLevel(int radialBlurLevel) {
        // Invalidates only on a real change; a zero or negative level makes onRender skip the
        // blur.
        if (this.radialBlurLevel != radialBlurLevel) {
            this.radialBlurLevel = radialBlurLevel;
            invalidate();
        }
    }

    @Override
    protected void onAttachToRootView(GLRootView rootView) {
        super.onAttachToRootView(rootView);
        RadialBlurProgramDescriptor descriptor = new RadialBlurProgramDescriptor();
        mProgram = obtainProgram(descriptor);
    }

    @Override
    protected void onDetachFromRootView(GLRootView rootView) {
        super.onDetachFromRootView(rootView);
        freeTexture(mRenderTargetTexture);
    }

    @Override
    protected void onRender(GLCanvas canvas, boolean drawSelf) {
        // The texture is null until the first size change and the program until attach, so either
        // case renders unblurred.
        if (radialBlurLevel <= 0 || mRenderTargetTexture == null || mProgram == null) {
            super.onRender(canvas, drawSelf);
            return;
        }
        mProgram.setProgramUseObserver(mProgramUseObserver);
        canvas.pushRenderTargetTexture(mRenderTargetTexture);
        super.onRender(canvas, drawSelf);
        canvas.popRenderTargetTexture();
        // The offscreen content is drawn to the real target only after the pop, so the blur
        // program samples a finished frame.
        canvas.drawTextureWithProgram(mRenderTargetTexture, mProgram, 0, 0, v_size.width, v_size.height);
    }

    @Override
    protected void onViewSizeChanged(Size<Integer> newSize) {
        super.onViewSizeChanged(newSize);
        freeTexture(mRenderTargetTexture);
        mRenderTargetTexture = obtainTexture(newSize);
    }
}
