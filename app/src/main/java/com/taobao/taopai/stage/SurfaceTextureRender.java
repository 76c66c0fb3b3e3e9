/*
 * Drives one filter pass through an engine whose composition supplies a skin beautifier layer, a
 * color table layer and a texture layer. onSurfaceChanged must run first: it sets the viewport,
 * initializes the engine and records the size that draw gives the texture layer. draw then enables
 * one filter path, feeds in the input texture and renders to the given output.
 */
package com.taobao.taopai.stage;

import android.content.Context;
import android.opengl.GLES20;

import com.taobao.android.alimedia.processor.DefaultEngine;
import com.taobao.tixel.api.stage.compat.ColorTableFilterLayer;
import com.taobao.tixel.api.stage.compat.ConfiguredComposition;
import com.taobao.tixel.api.stage.compat.ConfiguredCompositor;
import com.taobao.tixel.api.stage.compat.SkinBeautifierLayer;
import com.taobao.tixel.api.stage.compat.TextureLayer;

/**
 * 美颜滤镜渲染
 */
public class SurfaceTextureRender {
    private static final String TAG = "Renderer";
    private final ConfiguredCompositor amProcessingEngine;
    private final SkinBeautifierLayer beautifierLayer;
    private final ColorTableFilterLayer colorTableFilterLayer;
    private final TextureLayer backgroundTextureLayer;

    private int mSurfaceWidth;
    private int mSurfaceHeight;

    public SurfaceTextureRender(Context context) {
        amProcessingEngine = new DefaultEngine(context, 6);

        ConfiguredComposition composition = amProcessingEngine.getComposition();

        // All three layers come from this engine's composition, so configuring them changes what
        // renderTo draws.
        beautifierLayer = composition.getLayer(SkinBeautifierLayer.class);
        colorTableFilterLayer = composition.getLayer(ColorTableFilterLayer.class);
        backgroundTextureLayer = composition.getLayer(TextureLayer.class);

    }

    public void release() {
        amProcessingEngine.release();
    }

    public void onSurfaceChanged(int width, int height) {
        mSurfaceWidth = width;
        mSurfaceHeight = height;

        // Until this runs, the stored size is 0 by 0, which draw would pass to the texture layer.
        GLES20.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);

        if (null != amProcessingEngine) {
            amProcessingEngine.initialize(mSurfaceWidth, mSurfaceHeight);
        }

    }

    public void draw(boolean beauty, int textureTarget, int textureID, int outputFramebuffer, int outTexture, float[] transformMatrix, BeautyComposition params) {
        // Beauty mode turns the color table off and applies the beautifier only when params
        // enables it; otherwise the color table is on with the palette path and the beautifier is
        // off.
        if (beauty) {
            colorTableFilterLayer.setEnabled(false);
            SkinBeautifierElement beautifierElement = params.skinBeautifier;
            beautifierLayer.setEnabled(beautifierElement.enabled);
            if (beautifierElement.enabled) {
                beautifierLayer.setBeautifierParameterSet(beautifierElement.beautyData);
            }
        } else {
            ColorFilterElement colorFilterElement = params.colorFilter;
            colorTableFilterLayer.setEnabled(true);
            colorTableFilterLayer.setColorTablePath(colorFilterElement.getColorPalettePath());
            beautifierLayer.setEnabled(false);
        }

        backgroundTextureLayer.setSize(mSurfaceWidth, mSurfaceHeight);
        backgroundTextureLayer.setTexture(textureID, textureTarget, transformMatrix);
        // renderTo draws the configured composition into outTexture through outputFramebuffer.
        amProcessingEngine.renderTo(outTexture, outputFramebuffer);
    }
}
