package com.taobao.gpuviewx.base.gl.configchooser;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;

/**
 * Choose a configuration with exactly the specified r,g,b,a sizes,
 * and at least the specified depth and stencil sizes.
 */
public class ComponentSizeChooser extends BaseConfigChooser{
    /**
     * Android EGL extension attribute, passed by raw value.
     */
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;

    protected int mRedSize;
    protected int mGreenSize;
    protected int mBlueSize;
    protected int mAlphaSize;
    protected int mDepthSize;
    protected int mStencilSize;

    /**
     * Reusable one-int output for eglGetConfigAttrib. Sharing it makes attribute lookups unsafe to
     * run on several threads at once.
     */
    private int[] mValue;

    /**
     * @param redSize     Required red component size.
     * @param greenSize   Required green component size.
     * @param blueSize    Required blue component size.
     * @param alphaSize   Required alpha component size.
     * @param depthSize   Minimum acceptable depth component size. If greater than
     *                    zero a config must have a depth component of the exact size
     *                    specified here or larger.
     * @param stencilSize Minimum acceptable stencil component size. If greater than
     *                    zero a config must have a stencil component of exactly the size
     *                    specified here or larger.
     */
    public ComponentSizeChooser(int redSize, int greenSize, int blueSize,
                                int alphaSize, int depthSize, int stencilSize) {
        // The renderable-type and recordable values are placeholders here; the base class
        // overwrites them by position. This pair order must stay last, before EGL_NONE.
        super(new int[]{
                EGL14.EGL_RED_SIZE, redSize,
                EGL14.EGL_GREEN_SIZE, greenSize,
                EGL14.EGL_BLUE_SIZE, blueSize,
                EGL14.EGL_ALPHA_SIZE, alphaSize,
                EGL14.EGL_DEPTH_SIZE, depthSize,
                EGL14.EGL_STENCIL_SIZE, stencilSize,
                EGL14.EGL_RENDERABLE_TYPE, 0,
                EGL_RECORDABLE_ANDROID, 0,
                EGL14.EGL_NONE
        });
        mValue = new int[1];
        mRedSize = redSize;
        mGreenSize = greenSize;
        mBlueSize = blueSize;
        mAlphaSize = alphaSize;
        mDepthSize = depthSize;
        mStencilSize = stencilSize;
    }

    @Override
    public EGLConfig chooseConfig(EGLDisplay display, EGLConfig[] configs) {
        // Returns the first config that passes. Depth and stencil are checked first, and colour
        // sizes are compared only for those that pass.
        for (EGLConfig config : configs) {
            int d = findConfigAttrib(display, config, EGL14.EGL_DEPTH_SIZE, 0);
            int s = findConfigAttrib(display, config, EGL14.EGL_STENCIL_SIZE, 0);
            // A missing depth or stencil attribute reads as 0, so it passes only when the
            // requested size is 0 or less.
            if ((d >= mDepthSize) && (s >= mStencilSize)) {
                int r = findConfigAttrib(display, config, EGL14.EGL_RED_SIZE, 0);
                int g = findConfigAttrib(display, config, EGL14.EGL_GREEN_SIZE, 0);
                int b = findConfigAttrib(display, config, EGL14.EGL_BLUE_SIZE, 0);
                int a = findConfigAttrib(display, config, EGL14.EGL_ALPHA_SIZE, 0);
                if ((r == mRedSize) && (g == mGreenSize)
                        && (b == mBlueSize) && (a == mAlphaSize)) {
                    return config;
                }
            }
        }
        // Null makes the caller report "No config chosen" and return null.
        return null;
    }

    private int findConfigAttrib(EGLDisplay display,
                                 EGLConfig config, int attribute, int defaultValue) {

        // When the query fails, the default is returned, so a failed query looks the same as an
        // attribute of that value.
        if (EGL14.eglGetConfigAttrib(display, config, attribute, mValue, 0)) {
            return mValue[0];
        }
        return defaultValue;
    }

}
