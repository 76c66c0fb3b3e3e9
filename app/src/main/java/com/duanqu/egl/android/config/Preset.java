/*
 * Holds ready-made rule lists for ConfigChooser. Two ask for an RGB888 config with no caveat, for
 * OpenGL ES 1 or ES 2. The third pins an exact RGBA8888 ES 2 layout.
 */
package com.duanqu.egl.android.config;

import android.opengl.EGL14;

import com.duanqu.egl.ConfigChooser;

import javax.microedition.khronos.egl.EGL10;

public class Preset {

    /**
     * Requires EGL_OPENGL_ES_BIT in both the renderable type and the conformance mask, and
     * requires the caveat to be EGL_NONE. Depth, stencil and alpha go to Smallest, and red, green
     * and blue are each covered by both Prefer 8 and AtLeast 8. EGL_CONFIG_ID under Smallest comes
     * last.
     */
    public static final ConfigChooser.Rule[]
    OGL_ES_RGB888_MINIMAL_2D = {
            new ConfigChooser.RequireBit(
                    EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES_BIT),
            new ConfigChooser.RequireBit(
                    EGL14.EGL_CONFORMANT, EGL14.EGL_OPENGL_ES_BIT),
            new ConfigChooser.Exactly(
                    EGL10.EGL_CONFIG_CAVEAT, EGL10.EGL_NONE),
            new ConfigChooser.Smallest(EGL10.EGL_DEPTH_SIZE),
            new ConfigChooser.Smallest(EGL10.EGL_STENCIL_SIZE),
            new ConfigChooser.Smallest(EGL10.EGL_ALPHA_SIZE),
            new ConfigChooser.Prefer(EGL10.EGL_RED_SIZE, 8),
            new ConfigChooser.Prefer(EGL10.EGL_GREEN_SIZE, 8),
            new ConfigChooser.Prefer(EGL10.EGL_BLUE_SIZE, 8),
            new ConfigChooser.AtLeast(EGL10.EGL_RED_SIZE, 8),
            new ConfigChooser.AtLeast(EGL10.EGL_GREEN_SIZE, 8),
            new ConfigChooser.AtLeast(EGL10.EGL_BLUE_SIZE, 8),
            new ConfigChooser.Smallest(EGL10.EGL_CONFIG_ID),
    };

    /**
     * The same rules as the list above, except that both bit checks use EGL_OPENGL_ES2_BIT.
     */
    public static final ConfigChooser.Rule[]
    OGL_ES2_RGB888_MINIMAL_2D = {
            new ConfigChooser.RequireBit(
                    EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT),
            new ConfigChooser.RequireBit(
                    EGL14.EGL_CONFORMANT, EGL14.EGL_OPENGL_ES2_BIT),
            new ConfigChooser.Exactly(
                    EGL10.EGL_CONFIG_CAVEAT, EGL10.EGL_NONE),
            new ConfigChooser.Smallest(EGL10.EGL_DEPTH_SIZE),
            new ConfigChooser.Smallest(EGL10.EGL_STENCIL_SIZE),
            new ConfigChooser.Smallest(EGL10.EGL_ALPHA_SIZE),
            new ConfigChooser.Prefer(EGL10.EGL_RED_SIZE, 8),
            new ConfigChooser.Prefer(EGL10.EGL_GREEN_SIZE, 8),
            new ConfigChooser.Prefer(EGL10.EGL_BLUE_SIZE, 8),
            new ConfigChooser.AtLeast(EGL10.EGL_RED_SIZE, 8),
            new ConfigChooser.AtLeast(EGL10.EGL_GREEN_SIZE, 8),
            new ConfigChooser.AtLeast(EGL10.EGL_BLUE_SIZE, 8),
            new ConfigChooser.Smallest(EGL10.EGL_CONFIG_ID),
    };

    /**
     * Unlike the two lists above, this one checks only the renderable type, not conformance. It
     * fixes every size with Exactly: 0 depth and stencil bits, and 8 bits each of alpha, red,
     * green and blue. EGL_CONFIG_ID under Smallest comes last here too.
     */
    public static final ConfigChooser.Rule[]
    OGL_ES2_RGBA8888_MINIMAL_2D_DEFAULT = {
            new ConfigChooser.RequireBit(
                    EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT),
            new ConfigChooser.Exactly(
                    EGL10.EGL_CONFIG_CAVEAT, EGL10.EGL_NONE),
            new ConfigChooser.Exactly(EGL10.EGL_DEPTH_SIZE, 0),
            new ConfigChooser.Exactly(EGL10.EGL_STENCIL_SIZE, 0),
            new ConfigChooser.Exactly(EGL10.EGL_ALPHA_SIZE, 8),
            new ConfigChooser.Exactly(EGL10.EGL_RED_SIZE, 8),
            new ConfigChooser.Exactly(EGL10.EGL_GREEN_SIZE, 8),
            new ConfigChooser.Exactly(EGL10.EGL_BLUE_SIZE, 8),
            new ConfigChooser.Smallest(EGL10.EGL_CONFIG_ID),
    };


}
