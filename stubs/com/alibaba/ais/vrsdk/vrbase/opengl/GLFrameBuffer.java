// Stand-in for the outside class GLFrameBuffer (com.alibaba.ais.vrsdk.vrbase.opengl, not served): the members that the app calls, with plain default answers.
package com.alibaba.ais.vrsdk.vrbase.opengl;

public class GLFrameBuffer {
    public GLFrameBuffer() {
    }

    public GLFrameBuffer(int a0, int a1, int a2) {
    }

    public void bindFBO() {
    }

    public void createFBO() {
    }

    public void destroyFBO() {
    }

    public int[] getTexIds() {
        return null;
    }

    public GLFrameBuffer getTexture() {
        return this;
    }

    public void unbindFBO() {
    }
}
