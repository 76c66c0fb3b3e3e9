/*
 * Wraps an EGL surface as a render output. The constructor and onSizeChanged query the surface's
 * width and height through the driver's display and cache them, so getWidth and getHeight return
 * the values from the last query. Close hands the surface back to the driver for destruction.
 */
package com.taobao.taopai.opengl;

import android.opengl.EGL14;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

import com.taobao.taopai.logging.Log;

public final class RenderOutputEGL extends RenderOutput {

    private final DriverEGL device;
    private EGLSurface surface;

    private int width;
    private int height;

    public RenderOutputEGL(DriverEGL device, EGLSurface surface) {
        this.device = device;
        this.surface = surface;

        doQuerySurfaceSize();
    }

    EGLSurface getSurface() {
        return surface;
    }

    @Override
    public void close() {
        device.destroySurface(surface);
        // After this, getSurface returns EGL_NO_SURFACE instead of the destroyed handle.
        surface = EGL14.EGL_NO_SURFACE;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void onSizeChanged() {
        doQuerySurfaceSize();
    }

    private void doQuerySurfaceSize() {
        final EGLDisplay display = device.display;
        final int[] value = new int[1];

        // A failed query is only logged and does not throw; with the freshly zeroed array, width
        // then becomes 0.
        if (!EGL14.eglQuerySurface(display, surface, EGL14.EGL_WIDTH, value, 0)) {
            Log.fe("RenderOutputEGL", "error getting surface width: %d", EGL14.eglGetError());
        }
        width = value[0];

        if (!EGL14.eglQuerySurface(display, surface, EGL14.EGL_HEIGHT, value, 0)) {
            Log.fe("RenderOutputEGL", "error getting surface height: %d", EGL14.eglGetError());
        }
        height = value[0];
    }
}
