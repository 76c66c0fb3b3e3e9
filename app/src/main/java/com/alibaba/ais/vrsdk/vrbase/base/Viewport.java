/*
 * Holds a pixel rectangle and applies it to GL state. The four-argument setViewport stores and
 * applies it, the no-argument form applies it again, and setScissorViewport also sets the scissor
 * box and checks for GL errors. Each call needs a current GL context.
 */
package com.alibaba.ais.vrsdk.vrbase.base;

import android.opengl.GLES20;

import com.alibaba.ais.vrsdk.vrbase.opengl.GLCommon;

public class Viewport {
    public int x;
    public int y;
    public int width;
    public int height;

    public void setViewport(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        GLES20.glViewport(this.x, this.y, this.width, this.height);
    }

    /**
     * The scissor box clips only while GL_SCISSOR_TEST is enabled, which happens outside this
     * class.
     */
    public void setScissorViewport() {
        GLES20.glViewport(x, y, width, height);
        GLES20.glScissor(x, y, width, height);
        GLCommon.checkGlError("set scissor");
    }

    public void setViewport() {
        GLES20.glViewport(x, y, width, height);
    }
}
