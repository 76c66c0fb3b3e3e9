/*
 * Draws a blend between two textures for whichever registered Transition covers the current
 * timestamp. addTransition records transitions in a list and queues their program builds onto the
 * render thread, keyed by name. findCurrentTransition picks a transition for a timestamp, and
 * render maps that timestamp to a clamped progress value before drawing one full-screen quad.
 * Programs and the shared quad buffer are attached lazily and detached through the GLContext.
 */
package com.taobao.gpuviewx.view.trans;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.taobao.gpuviewx.base.gl.GLAttachable;
import com.taobao.gpuviewx.base.gl.GLContext;
import com.taobao.gpuviewx.base.gl.buffer.GLBuffer;
import com.taobao.gpuviewx.base.gl.program.GLProgram;
import com.taobao.gpuviewx.base.gl.texture.GL2DTextureSampler;
import com.taobao.gpuviewx.base.gl.texture.GLTexture;
import com.taobao.gpuviewx.base.gl.texture.GLTextureUnit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 过渡效果渲染
 */

public class TransitionRender {

    /**
     * Filled only inside runnables posted to the render thread. A transition just added therefore
     * draws nothing until its runnable has run.
     */
    private HashMap<String, GLProgram<TransitionProgramDescriptor>> mPrograms;

    /**
     * Each sampler gets its own texture unit once at construction and is reused for every frame.
     */
    private final GL2DTextureSampler mPreTextureSampler;

    private final GL2DTextureSampler mAfterTextureSampler;

    private GLBuffer mGLBuffer;
    private GLContext mContext;
    private float[] mMVPMatrix;
    /**
     * Kept in insertion order; findCurrentTransition returns the first entry that matches.
     */
    private List<Transition> mTransitionList;

    public TransitionRender(GLContext context) {
        mPrograms = new HashMap<>();
        mMVPMatrix = new float[16];
        mPreTextureSampler = new GL2DTextureSampler(GLTextureUnit.obtain());
        mAfterTextureSampler = new GL2DTextureSampler(GLTextureUnit.obtain());
        this.mContext = context;
        mTransitionList = new ArrayList<>();
        // The matrix stays identity, so the quad's -1..1 positions already cover the whole
        // viewport.
        setupMatrices(mMVPMatrix);
    }

    /**
     * Returns silently while the program is not yet built. Otherwise it turns the absolute time
     * into an offset from the transition start: start 1000 and now 1250 give 250.
     */
    public void render(Transition transition, GLTexture preTexture, GLTexture afterTexture, long currentTimeStamp) {
        GLProgram<TransitionProgramDescriptor> program = mPrograms.get(transition.getName());
        if (program == null) {
            return;
        }
        long transTimeStamp = currentTimeStamp - transition.getStartTime();
        render(program, transition, preTexture, afterTexture, transTimeStamp);
    }


    /**
     * Binds the program, the quad buffer and the attribute pointers first, because the draw call
     * reads all of them. A stride of 0 means tightly packed data, and the last argument is a byte
     * offset into the bound buffer (0 and 48).
     */
    public final void render(GLProgram program, Transition transition, GLTexture preTexture, GLTexture afterTexture, long transTimeStamp) {
        program.use();
        int vertexPositionLocation = program.getAttribLocation(TransitionProgramDescriptor.A_POSITION);
        int textureCoordinatesLocation = program.getAttribLocation(TransitionProgramDescriptor.A_TEXTURE_COORDINATES);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, getBuffer().getName());
        GLES20.glEnableVertexAttribArray(vertexPositionLocation);
        GLES20.glEnableVertexAttribArray(textureCoordinatesLocation);
        GLES20.glVertexAttribPointer(vertexPositionLocation, 3, GLES20.GL_FLOAT, false, 0, TransitionBufferDescriptor.VERTICE_OFFSET);
        GLES20.glVertexAttribPointer(textureCoordinatesLocation, 2, GLES20.GL_FLOAT, false, 0, TransitionBufferDescriptor.TEX_COORD_OFFSET);
        mPreTextureSampler.setup(preTexture, program.getUniformLocation(TransitionProgramDescriptor.U_INPUT_TEXTURE)).bind();
        mAfterTextureSampler.setup(afterTexture, program.getUniformLocation(TransitionProgramDescriptor.U_INPUT_TEXTURE2)).bind();

        // A 250 offset with a duration of 500 gives 0.5. Timestamps before the start clamp to 0
        // and those after the end clamp to 1.
        float progressOffset = transTimeStamp * 1.0f / transition.getDuration();
        if (progressOffset < 0) {
            progressOffset = 0;
        }
        if (progressOffset > 1) {
            progressOffset = 1;
        }
        GLES20.glUniform1f(program.getUniformLocation(TransitionProgramDescriptor.U_PROGRESS), progressOffset);
        // Each ratio uniform takes its own texture's aspect, so getToColor can scale the
        // incoming frame.
        float ratio = preTexture.size.width * 1.0f / preTexture.size.height;
        float ratio2 = afterTexture.size.width * 1.0f / afterTexture.size.height;
        GLES20.glUniform1f(program.getUniformLocation(TransitionProgramDescriptor.U_RATIO), ratio);
        GLES20.glUniform1f(program.getUniformLocation(TransitionProgramDescriptor.U_RATIO_2), ratio2);

        GLES20.glUniformMatrix4fv(program.getUniformLocation(TransitionProgramDescriptor.U_MATRIX), 1, false, mMVPMatrix, 0);
        // Four vertices as a triangle strip make two triangles covering the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Unbinds the array buffer so later drawing does not pick up the quad buffer.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    }


    /**
     * Overlap uses the existing item's duration. With an item at start 1000 and duration 500, a
     * new start of 1300 (distance 300) drops it, while 1600 (distance 600) keeps it.
     */
    public void addTransition(Transition transition) {
        Iterator<Transition> it = mTransitionList.iterator();
        while (it.hasNext()) {
            Transition item = it.next();
            // Any existing transition whose start is closer to the new start than its own duration
            // counts as overlapping; it is dropped, and its program is detached on the GL thread
            // once no other transition uses it.
            if (Math.abs(transition.getStartTime() - item.getStartTime()) < item.getDuration()) {
                it.remove();
                // The item has already been removed, so it does not count itself. The program
                // survives only if another remaining transition shares its name.
                GLProgram<TransitionProgramDescriptor> program = isNameInUse(item.getName()) ? null : mPrograms.remove(item.getName());
                if (program != null && program.isAttached()) {
                    mContext.postDetachFromGL(program);
                }
            }
        }
        // Queued after the loop, so a program detached above for this same name is rebuilt.
        createProgramIfNotExist(transition);
        mTransitionList.add(transition);
    }


    /**
     * Created and attached on the first render call, then shared by every program.
     */
    private GLBuffer getBuffer() {
        if (mGLBuffer == null) {
            mGLBuffer = new GLBuffer(new TransitionBufferDescriptor());
            mContext.attachToGL(mGLBuffer);
        }
        return mGLBuffer;
    }

    private void setupMatrices(float[] mvpMatrix) {
        Matrix.setIdentityM(mvpMatrix, 0);
    }

    private boolean isNameInUse(String name) {
        for (Transition item : mTransitionList) {
            if (item.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The name is checked on the caller's side to avoid queueing, and again inside the runnable.
     * Two same-named transitions added back to back queue two runnables, and the second one
     * returns early.
     */
    private void createProgramIfNotExist(Transition transImpl) {
        if (mPrograms.containsKey(transImpl.getName())) {
            return;
        }
        mContext.postRenderRunnable(() -> {
            if (mPrograms.containsKey(transImpl.getName())) {
                return;
            }
            TransitionProgramDescriptor transDescriptor = new TransitionProgramDescriptor(transImpl);
            GLProgram<TransitionProgramDescriptor> program = new GLProgram<>(transDescriptor);
            mContext.attachToGL(program);
            mPrograms.put(transImpl.getName(), program);
        });
    }

    /**
     * Both ends are inclusive: start 1000 with duration 500 matches timestamps 1000 through 1500.
     */
    public Transition findCurrentTransition(long timeStamp) {
        Transition currentTrans = null;
        for (Transition item : mTransitionList) {
            if (timeStamp >= item.getStartTime() && timeStamp <= (item.getStartTime() + item.getDuration())) {
                currentTrans = item;
                break;
            }
        }
        return currentTrans;
    }

    /**
     * The program is kept while another listed transition still uses the same name.
     */
    public void removeTransition(Transition transNative) {
        mTransitionList.remove(transNative);
        GLProgram<TransitionProgramDescriptor> program = isNameInUse(transNative.getName()) ? null : mPrograms.remove(transNative.getName());
        mContext.postDetachFromGL(program);
    }

    /**
     * Both detaches are only queued. The transition list is left as it is.
     */
    public void release() {
        mContext.postDetachFromGL(mGLBuffer);
        // Programs still queued for creation are detached too, since this runs after them.
        mContext.postRenderRunnable(() -> mContext.postDetachFromGL(mPrograms.values().toArray(new GLAttachable[0])));
    }
}
