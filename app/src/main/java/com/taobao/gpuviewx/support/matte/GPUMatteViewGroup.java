/*
 * Composites two children offscreen. The first child is drawn into a base texture and the second
 * into an overlay texture, and a matte program combines them into a third texture that is then
 * drawn to the canvas. All three textures are sized to the view, rebuilt on every size change and
 * freed on detach. The program exists only if a blend mode was given through the three-argument
 * addView before the group is attached. The program-use observer binds the overlay texture to the
 * shader's overlay sampler each time the program runs.
 */
package com.taobao.gpuviewx.support.matte;

import com.taobao.gpuviewx.base.Size;
import com.taobao.gpuviewx.base.gl.GLCanvas;
import com.taobao.gpuviewx.base.gl.GLObject;
import com.taobao.gpuviewx.base.gl.program.GLProgram;
import com.taobao.gpuviewx.base.gl.texture.GL2DTextureSampler;
import com.taobao.gpuviewx.base.gl.texture.GLBlankTexture;
import com.taobao.gpuviewx.base.gl.texture.GLTexture;
import com.taobao.gpuviewx.base.gl.texture.GLTextureUnit;
import com.taobao.gpuviewx.base.operate.IObserver;
import com.taobao.gpuviewx.support.BlendMode;
import com.taobao.gpuviewx.view.GLRootView;
import com.taobao.gpuviewx.view.GPUFrameLayout;
import com.taobao.gpuviewx.view.GPUView;
import com.taobao.gpuviewx.view.GPUViewGroup;

/**
 * 只支持两个子元素：第一个为底图，第二个为遮罩。
 *
 * BlendMode说明：
 * - BlendMode.MATTE_DST_IN 表示只保留底图中与遮罩不透明部分重叠的区域
 */
public class GPUMatteViewGroup extends GPUFrameLayout {

    /**
     * renderChild takes the matte path only when the child count equals this value exactly; any
     * other count falls back to plain child rendering.
     */
    private static final int MAX_LAYER_COUNT = 2;
    private GLBlankTexture mBaseTexture;
    private GLBlankTexture mChildTexture;
    private GLBlankTexture mMixedTexture;
    private final GL2DTextureSampler mTextureSampler = new GL2DTextureSampler(GLTextureUnit.obtain());
    private GLProgram<MatteProgramDescriber> mProgram;
    private BlendMode mBlendMode;
    /**
     * Reads mChildTexture at the moment the program is used, so after a resize it binds the newly
     * obtained overlay texture, not the one present when the lambda was created.
     */
    private IObserver<GLProgram> mProgramObserver = program -> {
        MatteProgramDescriber descriptor = (MatteProgramDescriber) program.descriptor;
        mTextureSampler.setup(mChildTexture, program.getUniformLocation(descriptor.getOverlayTextureUniformName())).bind();
    };

    public GPUMatteViewGroup() {
    }

    public GPUMatteViewGroup(boolean translucent) {
        super(translucent);
    }

    /**
     * Each call overwrites the stored mode, so the last mode passed wins, and it only takes effect
     * if set before onAttachToRootView builds the program.
     */
    public void addView(GPUView view, GPUViewGroup.LayoutParameter lp, BlendMode mode) {
        super.addView(view, lp);
        mBlendMode = mode;
    }

    @Override
    protected void onAttachToRootView(GLRootView rootView) {
        super.onAttachToRootView(rootView);
        if (mBlendMode != null) {
            MatteProgramDescriber descriptor = new MatteProgramDescriber();
            descriptor.setMatteMode(mBlendMode);
            mProgram = obtainProgram(descriptor);
            mProgram.disableLocCache();
        }
    }

    @Override
    protected void renderChild(GLCanvas cavas) {
        // Textures are null before the first size change and after detach, so the plain path also
        // covers those periods.
        if (getChildCount() != MAX_LAYER_COUNT || mBaseTexture == null || mChildTexture == null || mMixedTexture == null) {
            super.renderChild(cavas);
            return;
        }
        cavas.pushRenderTargetTexture(mBaseTexture);
        renderOneChild(getChildAtIndex(0), cavas);
        cavas.popRenderTargetTexture();

        GPUView overlayView = getChildAtIndex(1);
        // Without a program the overlay child is not drawn at all, and only the base child reaches
        // the canvas.
        if (mProgram != null) {
            // The observer must be installed before drawTextureWithProgram so the overlay sampler
            // is bound when the program is used.
            mProgram.setProgramUseObserver(mProgramObserver);
            cavas.pushRenderTargetTexture(mChildTexture);
            renderOneChild(overlayView, cavas);
            cavas.popRenderTargetTexture();

            cavas.pushRenderTargetTexture(mMixedTexture);
            // Draws the base texture through the matte program into mMixedTexture; with
            // MATTE_DST_IN, a base texel (1,0,0,1) under overlay alpha 0.5 and u_alpha 1 becomes
            // (0.5,0,0,0.5).
            cavas.drawTextureWithProgram(mBaseTexture, mProgram, 0, 0, v_size.width, v_size.height);
            cavas.popRenderTargetTexture();
            drawTexture(cavas, mMixedTexture);
        } else {
            drawTexture(cavas, mBaseTexture);
        }
    }

    private void drawTexture(GLCanvas cavas, GLTexture texture) {
        cavas.drawTexture(texture, 0, 0, v_size.width, v_size.height);
    }

    /**
     * Delegates to the attacher of mRootView, so it depends on the group currently being attached
     * to a root view.
     */
    protected void attachToGL(GLObject glObject) {
        mRootView.getAttacher().attachToGL(glObject);
    }

    @Override
    protected void onViewSizeChanged(Size<Integer> newSize) {
        super.onViewSizeChanged(newSize);
        // Old textures are released before new ones of the new size are obtained, keeping all
        // three matched to v_size so drawing from 0,0 to width,height maps texels one to one.
        returnTexture();
        createTexture(newSize);
    }

    @Override
    protected void onDetachFromRootView(GLRootView rootView) {
        super.onDetachFromRootView(rootView);
        returnTexture();
    }

    private void createTexture(Size<Integer> size) {
        mBaseTexture = obtainTexture(size);
        mChildTexture = obtainTexture(size);
        mMixedTexture = obtainTexture(size);
    }

    private void returnTexture() {
        freeTexture(mBaseTexture);
        mBaseTexture = null;

        freeTexture(mChildTexture);
        mChildTexture = null;

        freeTexture(mMixedTexture);
        mMixedTexture = null;
    }
}
