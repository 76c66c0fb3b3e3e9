/*
 * Creates one GL buffer object when attached, uploads the descriptor's data into it once with
 * GL_STATIC_DRAW, and deletes it again on detach. The buffer is bound only for the upload, so
 * attach leaves no buffer bound on the descriptor's target.
 */
package com.taobao.gpuviewx.base.gl.buffer;

import android.opengl.GLES20;

import com.taobao.gpuviewx.base.gl.GLObject;

public class GLBuffer extends GLObject {

    private final IGLBufferDescriptor mDescriptor;

    public GLBuffer(IGLBufferDescriptor descriptor) {
        mDescriptor = descriptor;
    }

    @Override
    protected boolean onAttach() {
        GLES20.glGenBuffers(1, mName, 0);
        int target = getBufferTarget();
        try {
            GLES20.glBindBuffer(target, mName[0]);
            GLES20.glBufferData(mDescriptor.getTargetType(), mDescriptor.getSize(), mDescriptor.getData(), GLES20.GL_STATIC_DRAW);
        } finally {
            // Unbinding in finally resets the target to 0 even if the upload throws, so later
            // buffer calls on this target cannot land in this buffer.
            GLES20.glBindBuffer(target, 0);
        }
        return true;
    }

    @Override
    protected void onDetach() {
        GLES20.glDeleteBuffers(1, mName, 0);
    }

    protected final int getBufferTarget() {
        return mDescriptor.getTargetType();
    }
}
