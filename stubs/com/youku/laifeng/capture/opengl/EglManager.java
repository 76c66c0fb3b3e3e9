// Stand-in for the class com.youku.laifeng.capture.opengl.EglManager of the Laifeng live capture SDK (com.youku.laifeng): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.youku.laifeng.capture.opengl;

public class EglManager {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public EglManager() {
    }

    public void makeEGLContext() {
    }

    public void release() {
    }

    public void releaseEGLContext() {
    }
}
