/*
 * Draws its children blurred whenever the blur level is positive. The children render at 0.3 scale
 * into texture A, a horizontal pass draws A into texture B, and a vertical pass draws B back at
 * full view size into the current target. Both programs are obtained on attach. The two scaled
 * textures are obtained at the start of each blurred frame and released at its end. A shared
 * observer fills each program's pixel-size and intensity uniforms.
 */
package com.taobao.gpuviewx.support.gaussian;

import android.opengl.GLES20;

import com.taobao.gpuviewx.base.Size;
import com.taobao.gpuviewx.base.gl.GLCanvas;
import com.taobao.gpuviewx.base.gl.IGLAttacher;
import com.taobao.gpuviewx.base.gl.program.GLProgram;
import com.taobao.gpuviewx.base.gl.program.IGLTextureProgramDescriptor;
import com.taobao.gpuviewx.base.gl.texture.GLBlankTexture;
import com.taobao.gpuviewx.base.operate.IObserver;
import com.taobao.gpuviewx.view.GLRootView;
import com.taobao.gpuviewx.view.GPUFrameLayout;

@SuppressWarnings("unused")
public class GaussianBlurViewGroup extends GPUFrameLayout {
    /**
     * Factor for the offscreen size; for example, a 1080 x 1920 view gives 324 x 576 after the int
     * cast truncates.
     */
    private static final float PRE_SCALE = 0.3f;
    /**
     * Passed to the shader as u_intensity; zero or below turns blurring off. It is volatile so a
     * write from any thread is visible to the thread running onRender.
     */
    private volatile float gaussianBlurLevel = 0;
    private GLBlankTexture mRenderTargetTextureA;
    private GLBlankTexture mRenderTargetTextureB;
    private GLProgram<GaussBlurTextureProgramDescriptorH> mHProgram;
    private GLProgram<GaussBlurTextureProgramDescriptorV> mVProgram;
    /**
     * Offscreen width and height, computed in onViewSizeChanged; they size both textures and feed
     * the pixel-size uniform.
     */
    private int mScaledW;
    private int mScaledH;

    public GaussianBlurViewGroup() {
        super();
    }

    public GaussianBlurViewGroup(boolean antiAlias) {
        super(antiAlias);
    }

    /**
     * Redraws only when the value actually changes, so repeated equal calls cost nothing.
     */
    public void setGaussianBlurLevel(float gaussianBlurLevel) {
        if (this.gaussianBlurLevel != gaussianBlurLevel) {
            this.gaussianBlurLevel = gaussianBlurLevel;
            invalidate();
        }
    }

    @Override
    protected void onAttachToRootView(GLRootView rootView) {
        super.onAttachToRootView(rootView);

        mHProgram = obtainProgram(new GaussBlurTextureProgramDescriptorH());
        mVProgram = obtainProgram(new GaussBlurTextureProgramDescriptorV());
    }

    @Override
    protected void onRender(GLCanvas glCanvas, boolean postProcessor) {
        // Renders normally when blur is off or before onAttachToRootView has supplied the
        // programs.
        if (gaussianBlurLevel <= 0 || mHProgram == null || mVProgram == null) {
            super.onRender(glCanvas, postProcessor);
            return;
        }

        // The observer runs when a program is used and uploads the current level and scaled texel
        // size.
        mHProgram.setProgramUseObserver(mProgramUseObserver);
        mVProgram.setProgramUseObserver(mProgramUseObserver);

        obtainTextures(glCanvas.getAttacher());

        // 渲染到A上
        glCanvas.pushRenderTargetTexture(mRenderTargetTextureA);
        glCanvas.pushTransform();
        // Shrinking the transform makes the full-size children fit the scaled texture A.
        glCanvas.getTransformation().getMatrix().preScale(PRE_SCALE, PRE_SCALE);
        super.onRender(glCanvas, postProcessor);
        glCanvas.popTransform();
        glCanvas.popRenderTargetTexture();

        glCanvas.pushRenderTargetTexture(mRenderTargetTextureB);
        // A经过水平模糊得到B
        glCanvas.drawTextureWithProgram(mRenderTargetTextureA, mHProgram, 0, 0, mScaledW, mScaledH);
        glCanvas.popRenderTargetTexture();
        // B经过垂直模糊得到当前的纹理
        glCanvas.drawTextureWithProgram(mRenderTargetTextureB, mVProgram, 0, 0, v_size.width, v_size.height);
        // Freeing here means the next blurred frame obtains fresh textures through obtainTextures.
        freeTextures(glCanvas.getAttacher());
    }

    @Override
    protected void onDetachFromRootView(GLRootView rootView) {
        super.onDetachFromRootView(rootView);
        // A null attacher takes the freeTexture path, since no canvas attacher is available here.
        freeTextures(null);
    }

    @Override
    protected void onViewSizeChanged(Size<Integer> size) {
        super.onViewSizeChanged(size);

        // Old textures have the previous scaled size, so they are dropped before the new size is
        // stored.
        freeTextures(null);
        mScaledW = (int) (size.width * PRE_SCALE);
        mScaledH = (int) (size.height * PRE_SCALE);
    }

    /**
     * Reuses the pair only if both are present and attached. With a null attacher it takes
     * textures from the view's obtainTexture; otherwise it creates blank textures and attaches
     * both in one call.
     */
    private void obtainTextures(IGLAttacher attacher) {
        if (mRenderTargetTextureA != null && mRenderTargetTextureA.isAttached()
            && mRenderTargetTextureB != null && mRenderTargetTextureB.isAttached()) {
            return;
        }

        Size<Integer> size = new Size<>(mScaledW, mScaledH);
        if (attacher == null) {
            mRenderTargetTextureA = GaussianBlurViewGroup.this.obtainTexture(size);
            mRenderTargetTextureB = GaussianBlurViewGroup.this.obtainTexture(size);
        } else {
            mRenderTargetTextureA = new GLBlankTexture(size);
            mRenderTargetTextureB = new GLBlankTexture(size);
            attacher.attachToGL(mRenderTargetTextureA, mRenderTargetTextureB);
        }
    }

    /**
     * Both fields are nulled afterwards so that obtainTextures always creates new ones.
     */
    private void freeTextures(IGLAttacher attacher) {
        if (attacher == null) {
            freeTexture(mRenderTargetTextureA);
            freeTexture(mRenderTargetTextureB);
        } else {
            attacher.detachFromGL(mRenderTargetTextureA, mRenderTargetTextureB);
        }

        mRenderTargetTextureA = null;
        mRenderTargetTextureB = null;
    }

    private IObserver<GLProgram> mProgramUseObserver = new IObserver<GLProgram>() {
        @Override
        public void observe(GLProgram program) {
            IGLTextureProgramDescriptor glProgram = (IGLTextureProgramDescriptor) program.descriptor;
            int pixelSizeUniformLocation = program.getUniformLocation(glProgram.getPixelSizeUniformName());
            // 1/mScaledW is one texel of the scaled texture, for example 1/324; the shader
            // multiplies it by the intensity to get its step.
            GLES20.glUniform2f(pixelSizeUniformLocation, 1f / mScaledW, 1f / mScaledH);
            int intensityUniformLocation = program.getUniformLocation(glProgram.getIntensityUniformName());
            GLES20.glUniform1f(intensityUniformLocation, gaussianBlurLevel);
        }
    };
}
