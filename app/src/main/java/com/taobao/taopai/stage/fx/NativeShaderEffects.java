/*
 * Declares the JNI entry point that turns the lighten bitmap and four shader source byte arrays
 * into a native effect, returned as a long handle.
 */
package com.taobao.taopai.stage.fx;

import android.graphics.Bitmap;

import com.alibaba.wireless.belrevia.Dog;

class NativeShaderEffects {

    static {
        Dog.watch(31, "com.taobao.android:taopai_sdk");
    }

    static native long nCreateBeautifierShaper(Bitmap lighten,
                                               byte[] externalCopyCode,
                                               byte[] meanBlurCode,
                                               byte[] meanBlurVarianceCode,
                                               byte[] blendSharpenLightenCode);

}
