// Stand-in for the outside class EGLDescription (com.taobao.retrovk.opengl, not served): the members that the app calls, with plain default answers.
package com.taobao.retrovk.opengl;

public class EGLDescription {
    public EGLDescription() {
    }
}
