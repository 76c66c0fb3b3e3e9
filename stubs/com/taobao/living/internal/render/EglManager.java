// Stand-in for the class com.taobao.living.internal.render.EglManager of the live push SDK (com.taobao.living): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.living.internal.render;

public class EglManager {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public EglManager() {
    }

    public void makeCurrentSurface(android.opengl.EGLSurface p0) {
    }

    public void makeEGLContext() {
    }

    public android.opengl.EGLSurface makeEGLSurface(android.view.Surface p0) {
        return null;
    }

    public void release() {
    }

    public void releaseEGLContext() {
    }

    public void releaseEGLSurface(android.opengl.EGLSurface p0) {
    }

    public void swapSurfaceBuffers(android.opengl.EGLSurface p0) {
    }
}
