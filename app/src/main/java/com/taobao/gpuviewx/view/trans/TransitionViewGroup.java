/*
 * A GPU frame layout that renders its children offscreen each frame and, when a timed Transition
 * is active, blends the previous scene into the new one. Outside a transition, the children's
 * output is kept in mLastTexture and drawn to the canvas. During a transition, the children render
 * into mInputTexture, and TransitionRender blends it with the retained mLastTexture. The timestamp
 * comes from onControlled.
 */
package com.taobao.gpuviewx.view.trans;

import android.opengl.GLES20;

import com.taobao.gpuviewx.base.gl.GLCanvas;
import com.taobao.gpuviewx.base.gl.GLContext;
import com.taobao.gpuviewx.base.gl.texture.GLBlankTexture;
import com.taobao.gpuviewx.view.GPUFrameLayout;
import com.taobao.gpuviewx.view.video.Controllable;

import java.util.ArrayList;
import java.util.List;

public class TransitionViewGroup extends GPUFrameLayout implements Controllable {

    public TransitionViewGroup(GLContext context) {
        super(false);
        mTransRender = new TransitionRender(context);
        if (mTransitionList != null) {
            for (Transition item : mTransitionList) {
                addTransition(item);
            }
        }
    }

    private long mCurrentTimeStamp = 0;
    /**
     * Public and replaced wholesale by initTransitions. TransitionRender keeps its own separate
     * list.
     */
    public List<Transition> mTransitionList = new ArrayList<>();
    private TransitionRender mTransRender;


    public long getCurrentTimeStamp() {
        return mCurrentTimeStamp;
    }

    public void addTransition(Transition transImpl) {
        mTransRender.addTransition(transImpl);
    }

    public void removeTransition(Transition transNative) {
        mTransRender.removeTransition(transNative);
    }

    /**
     * Last frame rendered outside a transition; it stays frozen as the outgoing image while a
     * transition runs.
     */
    private GLBlankTexture mLastTexture;
    private GLBlankTexture mInputTexture;

    /**
     * Without a transition, the children render into mLastTexture, which is then drawn across the
     * whole canvas.
     */
    @Override
    protected void onRender(GLCanvas canvas, boolean executeRenderRunnable) {
        Transition transition = mTransRender.findCurrentTransition(mCurrentTimeStamp);
        if (transition == null) {
            mLastTexture = getTextureFromFBO(canvas, executeRenderRunnable, mLastTexture);
            canvas.drawTexture(mLastTexture, 0, 0, canvas.size.width, canvas.size.height);
        } else {
            mInputTexture = getTextureFromFBO(canvas, executeRenderRunnable, mInputTexture);
            // If a transition is already active on the very first frame, there is no outgoing
            // image. The new frame becomes mLastTexture and nothing is drawn this frame.
            if (mLastTexture == null) {
                mLastTexture = mInputTexture;
                mInputTexture = null;
            } else {
                mTransRender.render(transition, mLastTexture, mInputTexture, mCurrentTimeStamp);
            }
        }
    }

    /**
     * Reuses the given texture while its size matches the canvas. After a size change the old
     * texture is detached and a new one attached. The texture is cleared first, and the pop
     * restores the previous render target.
     */
    private GLBlankTexture getTextureFromFBO(GLCanvas canvas, boolean executeRenderRunnable, GLBlankTexture inputTexture) {
        if (inputTexture != null && !inputTexture.size.equals(canvas.size)) {
            detachFromGL(inputTexture);
            inputTexture = null;
        }
        if (inputTexture == null) {
            inputTexture = new GLBlankTexture(canvas.size);
            attachToGL(inputTexture);
        }
        canvas.pushRenderTargetTexture(inputTexture);
        // 清空输入纹理的数据防止出现上一帧画面数据残留
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        super.onRender(canvas, executeRenderRunnable);
        canvas.popRenderTargetTexture();
        return inputTexture;
    }

    /**
     * Only stores the time. The next onRender uses it to pick and advance a transition, so it must
     * share units with the transitions' start times and durations.
     */
    @Override
    public void onControlled(long timestamp) {
        this.mCurrentTimeStamp = timestamp;
    }

    @Override
    public void onReset(long timestamp) {
    }

    public void release() {
        mTransRender.release();
    }

    /**
     * Assigns the list even when it is null, then returns. Transitions already in the renderer are
     * not removed, and each new one is passed through addTransition.
     */
    public void initTransitions(List<Transition> transitions) {
        this.mTransitionList = transitions;
        if (mTransRender == null || transitions == null) {
            return;
        }
        for (Transition item : transitions) {
            addTransition(item);
        }
    }

}
