/*
 * Builds a native beautifier shader effect from packaged assets and feeds its two scalar
 * parameters to the element that owns it. doCreate decodes a fixed lighten image and reads four
 * GLSL sources found under a configurable asset prefix. It passes them to the native factory and
 * returns the native handle. setBeautifierParameterSet then writes the whitening and beautify
 * values into parameter slots 0 and 1 of the owner element.
 */
package com.taobao.taopai.stage.fx;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.Nullable;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.alimedia.processor.GeometryData;
import com.taobao.android.face3d.FaceDataLayout;
import com.taobao.taopai.stage.ShaderEffect;
import com.taobao.taopai.stage.ShaderEffectElement;
import com.taobao.tixel.android.res.AssetUtil;

import java.io.IOException;
import java.io.InputStream;

public class BeautifierShaperEffect extends ShaderEffect {

    private final AssetManager assets;
    /**
     * Directory prepended to each shader file name; the lighten image path does not use it.
     */
    private final String prefix;

    private static final String DEFAULT_PREFIX = "tixel/fx/beautifier/";
    private static final String SHADER_EXTERNAL_COPY = "external_copy.glsl";
    private static final String SHADER_MEAN_BLUR = "mean_blur.glsl";
    private static final String SHADER_MEAN_BLUR_VARIANCE = "mean_blur_variance.glsl";
    private static final String SHADER_BLEND_SHARPEN_LIGHTEN = "blend_sharpen_lighten.glsl";

    private static final String IMAGE_LIGHTEN = "taopai/alimedia/texture/ali_white.png";

    static {
        Dog.watch(31, "com.taobao.android:taopai_sdk");
    }

    public BeautifierShaperEffect(AssetManager assets) {
        this(assets, DEFAULT_PREFIX);
    }

    public BeautifierShaperEffect(AssetManager assets, String prefix) {
        this.assets = assets;
        this.prefix = prefix;
    }

    /**
     * Throws IOException when the image cannot be decoded, and asset reads may throw as well. The
     * bitmap is recycled in the finally block whether or not the native call succeeds, so native
     * code cannot use it after the call returns.
     */
    @Override
    public long doCreate() throws Exception {
        final Bitmap lighten;

        // Try-with-resources closes the asset stream once decoding finishes, before the shaders
        // are read.
        try (InputStream in = assets.open(IMAGE_LIGHTEN)) {
            lighten = BitmapFactory.decodeStream(in);
            if (lighten == null) {
                throw new IOException("image not loaded: " + IMAGE_LIGHTEN);
            }
        }

        try {
            return NativeShaderEffects.nCreateBeautifierShaper(
                    lighten,
                    AssetUtil.getByteArray(assets, prefix + SHADER_EXTERNAL_COPY),
                    AssetUtil.getByteArray(assets, prefix + SHADER_MEAN_BLUR),
                    AssetUtil.getByteArray(assets, prefix + SHADER_MEAN_BLUR_VARIANCE),
                    AssetUtil.getByteArray(assets, prefix + SHADER_BLEND_SHARPEN_LIGHTEN)
            );
        } finally {
            lighten.recycle();
        }
    }

    /**
     * Null parameters reset both values to 0. Otherwise the array needs at least two entries, with
     * element 0 as whitening and element 1 as beautify, so {0.3f, 0.7f} writes 0.7 to slot 1 and
     * 0.3 to slot 0. With no owner element, nothing is written.
     */
    public void setBeautifierParameterSet(@Nullable float[] parameters) {
        ShaderEffectElement element = getOwner();
        if (element != null) {
            float beautify = 0.0f;
            float whitening = 0.0f;
            if (null != parameters) {
                beautify = parameters[1];
                whitening = parameters[0];
            }

            element.setParameter1f(1, beautify);
            element.setParameter1f(0, whitening);
        }
    }

    public void setShaperParameterSet(@Nullable float[] parameters) {
    }

    public void setFaceData(GeometryData<FaceDataLayout> data) {
    }

}
