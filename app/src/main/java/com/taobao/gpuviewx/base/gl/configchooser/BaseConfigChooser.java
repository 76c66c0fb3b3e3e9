/*
 * Builds an EGL attribute list from a subclass's spec, patches in the renderable-type bit for the
 * requested client version and turns on the recordable flag, then asks EGL for a matching config
 * and lets the subclass accept or reject it. The spec must end with renderable-type value,
 * recordable key, recordable value and EGL_NONE, because the patching writes at fixed offsets from
 * its end.
 */
package com.taobao.gpuviewx.base.gl.configchooser;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;

import com.taobao.gpuviewx.Utils;

public abstract class BaseConfigChooser {

    private int mEGLContextClientVersion;

    protected int[] mConfigSpec;

    private final int[] mRawConfigSpec;

    public BaseConfigChooser(int[] configSpec) {
        mRawConfigSpec = configSpec;
        mConfigSpec = filterConfigSpec(configSpec);
    }

    public EGLConfig chooseConfig(EGLDisplay display, int contextClientVersion) {
        mEGLContextClientVersion = contextClientVersion;
        // The constructor filtered the spec while the version was still 0, which selects the ES3
        // bit, so the list is rebuilt here with the real version.
        mConfigSpec = filterConfigSpec(mRawConfigSpec);

        EGLConfig configs[] = new EGLConfig[1];
        int[] num_config = new int[1];

        // Only one config is requested, so the subclass sees a one-element array.
        if (!EGL14.eglChooseConfig(display, mConfigSpec, 0, configs, 0, 1, num_config, 0)) {
            return null;
        }

        EGLConfig config = chooseConfig(display, configs);
        if (!Utils.checkExpression(config != null, "No config chosen")) {
            return null;
        }
        return config;
    }

    abstract EGLConfig chooseConfig(EGLDisplay display, EGLConfig[] configs);

    private int[] filterConfigSpec(int[] configSpec) {
        int len = configSpec.length;
        // With ComponentSizeChooser's 17-entry spec, index len-4 is 13, the renderable-type value,
        // and index len-2 is 15, the recordable value; the two extra slots stay 0 after the copied
        // EGL_NONE.
        int[] newConfigSpec = new int[len + 2];
        System.arraycopy(configSpec, 0, newConfigSpec, 0, len);
        // value of the renderable type entry
        if (mEGLContextClientVersion == 2) {
            newConfigSpec[len - 4] = 4;  // EGL_OPENGL_ES2_BIT
        } else {
            newConfigSpec[len - 4] = 64;  // EGL_OPENGL_ES3_BIT_KHR
        }
        // value of the recordable entry
        newConfigSpec[len - 2] = 1;
        return newConfigSpec;
    }
}
