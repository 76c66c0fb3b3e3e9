/*
 * Lists EGL config attributes with their numeric identifiers and logs the value of each one for a
 * given config.
 */
package com.duanqu.egl.android.config;

import android.util.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public enum Attribute {


    ALPHA_SIZE(0x3021),
    ALPHA_MASK_SIZE(0x303E),
    BIND_TO_TEXTURE_RGB(0x3039),
    BIND_TO_TEXTURE_RGBA(0x303A),
    BLUE_SIZE(0x3022),
    BUFFER_SIZE(0x3020),
    COLOR_BUFFER_TYPE(0x303F),
    CONFIG_CAVEAT(0x3027),
    CONFIG_ID(0x3028),
    CONFORMANT(0x3042),
    DEPTH_SIZE(0x3025),
    GREEN_SIZE(0x3023),
    LEVEL(0x3029),
    LUMINANCE_SIZE(0x303D),
    MAX_PBUFFER_WIDTH(0x302C),
    MAX_PBUFFER_HEIGHT(0x302A),
    MAX_PBUFFER_PIXELS(0x302B),
    MAX_SWAP_INTERVAL(0x303C),
    MIN_SWAP_INTERVAL(0x303B),
    NATIVE_RENDERABLE(0x302D),
    NATIVE_VISUAL_ID(0x302E),
    NATIVE_VISUAL_TYPE(0x302F),
    RED_SIZE(0x3024),
    RENDERABLE_TYPE(0x3040),
    SAMPLE_BUFFERS(0x3032),
    SAMPLES(0x3031),
    STENCIL_SIZE(0x3026),
    SURFACE_TYPE(0x3033),
    TRANSPARENT_TYPE(0x3034),
    TRANSPARENT_RED_VALUE(0x3037),
    TRANSPARENT_GREEN_VALUE(0x3036),
    TRANSPARENT_BLUE_VALUE(0x3035)


;

    /**
     * Cached once because values() builds a new array on every call.
     */
    public static final Attribute[] VALUES = values();

    /**
     * The EGL attribute identifier passed to eglGetConfigAttrib.
     */
    public final int id;

    Attribute(int identifier) {
        id = identifier;
    }


    public static void dump(EGL10 egl, EGLDisplay display, EGLConfig config) {

        // One out-array is reused for every query; its slot 0 holds each result.
        final int[] value = new int[1];
        for(Attribute attr : Attribute.VALUES) {

            // When the query fails, nil is logged instead of the stale value left from the
            // previous attribute.
            if(egl.eglGetConfigAttrib(display, config, attr.id, value)) {
                Log.v("EGLConfig", config.toString() + " " + attr.toString()
                        + ": " + value[0]);
            }else{
                Log.v("EGLConfig", config.toString() + " " + attr.toString()
                        + ": nil");
            }

        }

    }

}
