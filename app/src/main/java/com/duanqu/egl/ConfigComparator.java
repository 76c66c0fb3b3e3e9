/*
 * Orders EGL configs by ascending EGL_CONFIG_ID. Each compare queries the attribute for both
 * configs through one shared one-element buffer, so a single instance must not be used by two
 * threads at once.
 */
package com.duanqu.egl;

import java.util.Comparator;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public final
class ConfigComparator implements Comparator
{

    private final EGL10      _EGL;
    private final EGLDisplay _Display;

    private final int[] _Value = new int[1];

    public ConfigComparator(final EGL10 egl, final EGLDisplay display)
    {
         _EGL = egl;
        _Display = display;
    }

    @Override
    public int compare(final Object lhs, final Object rhs)
    {
        return compare((EGLConfig)lhs, (EGLConfig)rhs);
    }

    public int compare(final EGLConfig lhs, final EGLConfig rhs)
    {
        _EGL.eglGetConfigAttrib(_Display, lhs, EGL10.EGL_CONFIG_ID, _Value);
        final int l = _Value[0];

        _EGL.eglGetConfigAttrib(_Display, rhs, EGL10.EGL_CONFIG_ID, _Value);
        final int r = _Value[0];

        // Negative when lhs has the lower ID; for example, IDs 3 and 7 give -4.
        return l - r;
    }
}
