/*
 * Pairs an EGL surface with its pixel size and releases it through EGL14, while a nested interface
 * declares how pbuffer and window surfaces are created and destroyed.
 */
package com.taobao.gpuviewx.base.gl;

import android.opengl.EGL14;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

import com.taobao.gpuviewx.base.Size;

public final class GLSurface {

    public final EGLSurface surface;
    public final Size<Integer> size;
    public GLSurface(EGLSurface surface, Size<Integer> size) {
        this.surface = surface;
        this.size = size;
    }


    /**
     * The display passed in must be the one this surface was created on, because EGL ties each
     * surface to its display.
     */
    public final void destroy(EGLDisplay display) {
        EGL14.eglDestroySurface(display, surface);
    }


    public interface ISurfaceCreator {

        GLSurface createPbufferSurface(Size<Integer> maxSize);

        GLSurface createWindowSurface(Object nativeSurface, Size<Integer> size);


        void destroySurface(GLSurface glSurfaceEntry);
    }
}
