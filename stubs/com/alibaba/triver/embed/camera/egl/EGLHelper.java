// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.embed.camera.egl.EGLHelper: only the members the app calls
// (see stubs/MINIAPP.md). It makes an EGL 1.0 display, an OpenGL ES 2 context and a surface (a pbuffer of the given size, or a
// window surface over the SurfaceTexture that setSurfaceType gave with type 3), and makes them current on the calling thread.
package com.alibaba.triver.embed.camera.egl;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

public class EGLHelper {
    public static final int SURFACE_PBUFFER = 1;
    public static final int SURFACE_WINDOW = 3;

    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    private static final int EGL_OPENGL_ES2_BIT = 4;

    public EGL10 mEgl;
    public EGLDisplay mEglDisplay;
    public EGLConfig mEglConfig;
    public EGLSurface mEglSurface;
    public EGLContext mEglContext;
    public GL10 mGL;

    private int surfaceType = SURFACE_PBUFFER;
    private Object surfaceNativeObj;

    public void setSurfaceType(int p0, android.graphics.SurfaceTexture p1) {
        surfaceType = p0;
        surfaceNativeObj = p1;
    }

    public void eglInit(int p0, int p1) {
        mEgl = (EGL10) EGLContext.getEGL();
        mEglDisplay = mEgl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        mEgl.eglInitialize(mEglDisplay, version);
        int[] attributes = {
                EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        mEgl.eglChooseConfig(mEglDisplay, attributes, configs, 1, count);
        if (count[0] == 0) {
            return;
        }
        mEglConfig = configs[0];
        if (surfaceType == SURFACE_WINDOW && surfaceNativeObj != null) {
            mEglSurface = mEgl.eglCreateWindowSurface(mEglDisplay, mEglConfig, surfaceNativeObj, new int[]{EGL10.EGL_NONE});
        } else {
            mEglSurface = mEgl.eglCreatePbufferSurface(mEglDisplay, mEglConfig,
                    new int[]{EGL10.EGL_WIDTH, p0, EGL10.EGL_HEIGHT, p1, EGL10.EGL_NONE});
        }
        mEglContext = mEgl.eglCreateContext(mEglDisplay, mEglConfig, EGL10.EGL_NO_CONTEXT,
                new int[]{EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE});
        makeCurrent();
        mGL = (GL10) mEglContext.getGL();
    }

    public void makeCurrent() {
        if (mEgl != null && mEglContext != null) {
            mEgl.eglMakeCurrent(mEglDisplay, mEglSurface, mEglSurface, mEglContext);
        }
    }

    public void swap() {
        if (mEgl != null && mEglSurface != null) {
            mEgl.eglSwapBuffers(mEglDisplay, mEglSurface);
        }
    }

    public void destroy() {
        if (mEgl == null) {
            return;
        }
        mEgl.eglMakeCurrent(mEglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        if (mEglSurface != null) {
            mEgl.eglDestroySurface(mEglDisplay, mEglSurface);
        }
        if (mEglContext != null) {
            mEgl.eglDestroyContext(mEglDisplay, mEglContext);
        }
        mEgl.eglTerminate(mEglDisplay);
        mEglSurface = null;
        mEglContext = null;
        mGL = null;
    }
}
