/*
 * Drives a tixel compositor for preview rendering: the constructors fetch the composition and its
 * skin beautifier, face shaper and texture layers once, and later calls feed those layers.
 * initGLWithPreview initializes the compositor and records the preview size, camera bytes or a
 * texture go to the background layer, face geometry goes to the face shaper, and renderTexture
 * draws the composition to the view size. release hands the compositor back to Compositors.
 */
package com.taobao.android.alimedia.processor;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.alimedia.item.AMBeautyData;
import com.taobao.android.alimedia.item.AMShapeData;
import com.taobao.android.face3d.FaceDataLayout;
import com.taobao.tixel.api.stage.compat.Compositors;
import com.taobao.tixel.api.stage.compat.ConfiguredComposition;
import com.taobao.tixel.api.stage.compat.ConfiguredCompositor;
import com.taobao.tixel.api.stage.compat.FaceShaperLayer;
import com.taobao.tixel.api.stage.compat.SkinBeautifierLayer;
import com.taobao.tixel.api.stage.compat.TextureLayer;

@Deprecated
public final class AMProcessingEngine {
    private final SkinBeautifierLayer skinBeautifierLayer;
    private final FaceShaperLayer faceShaperLayer;
    private final ConfiguredCompositor compositor;
    private final ConfiguredComposition composition;

    /**
     * Set only by initGLWithPreview; both are 0 until then.
     */
    private int previewWidth, previewHeight;
    private final TextureLayer backgroundLayer;

    static {
        Dog.watch(31, "com.taobao.android:taopai_sdk");
    }

    /**
     * Builds a compositor from the context through Compositors and hands it to the other
     * constructor.
     */
    public AMProcessingEngine(Context context) {
        this(Compositors.createCompositor(context, 0));
    }

    public AMProcessingEngine(ConfiguredCompositor compositor) {
        this.compositor = compositor;
        this.composition = compositor.getComposition();

        // Each layer is looked up by class once and kept in a final field for the engine's
        // lifetime.
        this.skinBeautifierLayer = composition.getLayer(SkinBeautifierLayer.class);
        this.faceShaperLayer = composition.getLayer(FaceShaperLayer.class);
        this.backgroundLayer = composition.getLayer(TextureLayer.class);
    }

    public ConfiguredCompositor getCompositor() {
        return compositor;
    }

    public ConfiguredComposition getComposition() {
        return composition;
    }

    /**
     * stMatrix and textureType go to setSize as its two arguments and float1 goes with texture and
     * target to setTexture; both are set before renderTo so the frame drawn uses this input.
     */
    public void renderTexture(int texture, int target, int viewWidth, int viewHeight, int stMatrix, int textureType, float[] float1) {

        this.backgroundLayer.setSize(stMatrix, textureType);
        this.backgroundLayer.setTexture(texture, target, float1);

        this.compositor.renderTo(viewWidth, viewHeight);
    }

    public void updateBeautyData(@NonNull AMBeautyData amBeautyData) {
    }

    public void updateFaceShape(@NonNull AMShapeData value) {

    }

    /**
     * Relies on the size stored by initGLWithPreview; called earlier, it passes 0 by 0.
     */
    public void setFaceData(GeometryData<FaceDataLayout> data) {
        setFaceData(previewWidth, previewHeight, data);
    }

    public void setFaceData(int width, int height, GeometryData<FaceDataLayout> data) {
        faceShaperLayer.setFaceData(width, height, data);
    }

    /**
     * The size is saved before initializing so the size-less setFaceData overload can reuse it.
     */
    public void initGLWithPreview(int w, int h) {
        this.previewWidth = w;
        this.previewHeight = h;

        this.compositor.initialize(w, h);
    }

    /**
     * Feeds the same background layer that renderTexture configures.
     */
    public void updateCameraData(byte[] data, int w, int h, boolean isFrontCamera) {
        backgroundLayer.setCameraData(data, w, h, isFrontCamera);
    }

    /**
     * The compositor is released first and only then reported to Compositors.
     */
    public void release() {
        compositor.release();

        Compositors.onCompositorReleased(compositor);
    }

    public void enableShapeBeauty(boolean isTwoWayShrinkNose) {
    }

    public void enableBeauty(boolean enable) {
    }
}
