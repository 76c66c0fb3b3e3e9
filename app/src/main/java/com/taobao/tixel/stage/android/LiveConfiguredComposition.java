/*
 * Builds and drives a live scene made of a video texture, a combined beautifier/shaper shader
 * effect and a drawing overlay. Callers reach it through three layer objects returned by getLayer.
 * The skin-beautifier and face-shaper layers store parameters and flags in shared fields, then
 * call onBeautifierShaperChanged, which pushes them to the effect and toggles its visibility.
 * initialize creates the scene once and release tears it down. Parameter and flag calls made while
 * no scene exists only update fields, and the next initialize reapplies them.
 */
package com.taobao.tixel.stage.android;

import android.content.res.AssetManager;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.alimedia.processor.GeometryData;
import com.taobao.android.face3d.FaceDataLayout;
import com.taobao.taopai.stage.DrawingElement;
import com.taobao.taopai.stage.SceneElement;
import com.taobao.taopai.stage.ShaderEffectElement;
import com.taobao.taopai.stage.TextureElement;
import com.taobao.taopai.stage.fx.BeautifierShaperEffect;
import com.taobao.tixel.api.stage.compat.FaceShaperLayer;
import com.taobao.tixel.api.stage.compat.Layer;
import com.taobao.tixel.api.stage.compat.SkinBeautifierLayer;
import com.taobao.tixel.api.stage.compat.TextureLayer;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

public class LiveConfiguredComposition extends AbstractConfiguredComposition {

    private final Handler handler;

    private SceneElement scene;

    private TextureElement masterVideoElement;
    private ShaderEffectElement combinedBeautifierShaper;
    private BeautifierShaperEffect beautifierShaperEffect;

    private DrawingElement drawing;

    /**
     * Output size the compositor reads before each render; it stays 720x1280 until the texture
     * layer's setSize changes it.
     */
    private int width = 720;
    private int height = 1280;

    static {
        Dog.watch(31, "com.taobao.android:taopai_sdk");
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Latest arrays from the layers; they are kept while a feature is disabled, so enabling it
     * again restores them.
     */
    private float[] skinBeautifierParameterSet;
    private float[] faceShaperParameterSet;

    private boolean skinBeautifierEnabled;
    private boolean faceShaperEnabled;

    public LiveConfiguredComposition(Handler handler) {
        this.handler = handler;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    /**
     * Builds the scene tree only on the first call after construction or release. Later calls just
     * resize the drawing layer and reapply the current beautifier state. An analytics hit is sent
     * on every call.
     */
    public void initialize(AssetManager assets, int layerWidth, int layerHeight) {
        if (null == scene) {
            scene = new SceneElement();

            {
                masterVideoElement = new TextureElement();
                masterVideoElement.setAlpha(Float.NaN);
                scene.appendChild(masterVideoElement);
            }

            {
                combinedBeautifierShaper = new ShaderEffectElement();
                beautifierShaperEffect = new BeautifierShaperEffect(assets);
                combinedBeautifierShaper.setEffect(beautifierShaperEffect);

                scene.appendChild(combinedBeautifierShaper);
            }

            {
                drawing = new DrawingElement();
                scene.appendChild(drawing);
            }
        }
        drawing.setLayerSize(layerWidth, layerHeight);
        // Pushes parameters and flags set before the scene existed into the newly created effect.
        onBeautifierShaperChanged();

        {
            UTHitBuilders.UTCustomHitBuilder customHitBuilder = new UTHitBuilders.UTCustomHitBuilder("liveprocess");
            customHitBuilder.setEventPage("taopai");
            UTAnalytics.getInstance().getDefaultTracker().send(customHitBuilder.build());
        }
    }

    /**
     * Does nothing when no scene exists. Clearing the element fields makes the null guards in the
     * layers and onBeautifierShaperChanged skip their work until the next initialize.
     */
    public void release() {
        if (null != scene) {
            scene.release();

            scene = null;
            masterVideoElement = null;
            combinedBeautifierShaper = null;
            beautifierShaperEffect = null;
            drawing = null;
        }
    }

    @Override
    public <T extends Layer> T getLayer(Class<T> klass) {
        // Every call returns the same layer instance for each type. Any other class, including a
        // subtype, gets null because the match uses identity.
        if (FaceShaperLayer.class == klass) {
            return klass.cast(faceShaperLayer);
        }

        if (SkinBeautifierLayer.class == klass) {
            return klass.cast(skinBeautifierLayer);
        }

        if (TextureLayer.class == klass) {
            return klass.cast(backgroundLayer);
        }

        return null;
    }

    @Override
    public void onContentChanged(@NonNull DocumentSnapshot snapshot, int flags) {
        // 0x400: the drawing content changed
        if (0 != (flags & 0x400)) {
            if (null != drawing) {
                drawing.setDrawing(snapshot.drawing);

                // Elements 2 and 3 (read as w and h) must both be positive; otherwise null is
                // passed instead of the array.
                int w = snapshot.viewBox[2];
                int h = snapshot.viewBox[3];
                drawing.setViewBox(w > 0 && h > 0 ? snapshot.viewBox : null);
            }
        }
    }

    SceneElement getScene() {
        return scene;
    }

    /**
     * A feature counts as active only with both a parameter array and the enabled flag; for
     * example, enabled with null parameters stays inactive.
     */
    private boolean isSkinBeautifierEnabled() {
        return null != skinBeautifierParameterSet && skinBeautifierEnabled;
    }

    private boolean isFaceShaperEnabled() {
        return null != faceShaperParameterSet && faceShaperEnabled;
    }

    /**
     * Inactive features get null, so the beautifier values fall back to zero. The element is
     * hidden only when both features are inactive.
     */
    void onBeautifierShaperChanged() {
        if (combinedBeautifierShaper != null) {
            boolean beautifierActive = isSkinBeautifierEnabled();
            beautifierShaperEffect.setBeautifierParameterSet(beautifierActive ? skinBeautifierParameterSet : null);

            boolean shaperActive = isFaceShaperEnabled();
            beautifierShaperEffect.setShaperParameterSet(shaperActive ? faceShaperParameterSet : null);

            combinedBeautifierShaper.setVisible(beautifierActive || shaperActive);
        }
    }

    private final SkinBeautifierLayer skinBeautifierLayer = new SkinBeautifierLayer() {
        @Override
        public void setBeautifierParameterSet(float[] parameters) {
            skinBeautifierParameterSet = parameters;
            onBeautifierShaperChanged();
        }

        @Override
        public void setEnabled(boolean enabled) {
            // Only a real change triggers an update, so repeated calls with the same value do
            // nothing.
            if (skinBeautifierEnabled != enabled) {
                skinBeautifierEnabled = enabled;
                onBeautifierShaperChanged();
            }
        }
    };

    private final FaceShaperLayer faceShaperLayer = new FaceShaperLayer() {
        @Override
        public void setFaceData(int index, int size, @NonNull GeometryData<FaceDataLayout> facedata) {
            // Face data is forwarded only while the effect exists and is not stored, so data sent
            // before initialize is dropped.
            if (null != beautifierShaperEffect) {
                beautifierShaperEffect.setFaceData(facedata);
            }
        }

        @Override
        public void setShaperParameterSet(float[] shaperParams) {
            faceShaperParameterSet = shaperParams;
            onBeautifierShaperChanged();
        }

        @Override
        public void setEnabled(boolean enabled) {
            if (faceShaperEnabled != enabled) {
                faceShaperEnabled = enabled;
                onBeautifierShaperChanged();
            }
        }
    };

    private final TextureLayer backgroundLayer = new TextureLayer() {
        @Override
        public void setTexture(int target, int texture, @Nullable float[] matrix) {
            if (null != masterVideoElement) {
                // The layer receives (target, texture), but the element takes them in the opposite
                // order.
                masterVideoElement.setTexture(texture, target, matrix);
            }
        }

        // Only stores the size; it takes effect at the compositor's next renderTo, which passes it
        // to the stage.
        @Override
        public void setSize(int w, int h) {
            width = w;
            height = h;
        }

        @Override
        public void setCameraData(byte[] data, int width, int height, boolean update) {
        }

        @Override
        public void setEnabled(boolean enabled) {
        }
    };
}
