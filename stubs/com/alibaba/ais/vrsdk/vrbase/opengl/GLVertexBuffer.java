// Stand-in for the outside class GLVertexBuffer (com.alibaba.ais.vrsdk.vrbase.opengl, not served): the members that the app calls, with plain default answers.
package com.alibaba.ais.vrsdk.vrbase.opengl;

public class GLVertexBuffer {
    public GLVertexBuffer() {
    }

    public void addVertexAttribute(int a0, String a1, int a2, int a3, int a4, int a5) {
    }

    public void bindVBO() {
    }

    public void bindVBO(boolean a0) {
    }

    public void createVBO() {
    }

    public void destroyVBO() {
    }

    public void setVertexData(float[] a0, short[] a1) {
    }

    public void unbindVBO() {
    }
}
