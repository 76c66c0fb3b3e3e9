// Stand-in for the outside class GLProgram (com.alibaba.ais.vrsdk.vrbase.opengl, not served): the members that the app calls, with plain default answers.
package com.alibaba.ais.vrsdk.vrbase.opengl;

public class GLProgram {
    public GLProgram() {
    }

    public void createProgram(String a0, String a1) {
    }

    public void destroyProgram() {
    }

    public int getProgramId() {
        return 0;
    }

    public void unuse() {
    }

    public void use() {
    }
}
