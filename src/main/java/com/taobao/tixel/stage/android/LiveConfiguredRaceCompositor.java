/*
 * Connects LiveConfiguredRaceComposition to the compositor interface. The constructor creates the
 * handler and the composition and turns the beautifier and shaper layers off. initialize passes
 * the drawing size on to the composition. renderTo points the engine's output at the given
 * texture. release tears the composition down. The Stage callbacks do nothing.
 */
package com.taobao.tixel.stage.android;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.stage.Stage;
import com.taobao.tixel.api.stage.compat.ConfiguredComposition;
import com.taobao.tixel.api.stage.compat.ConfiguredCompositor;
import com.taobao.tixel.api.stage.compat.FaceShaperLayer;
import com.taobao.tixel.api.stage.compat.SkinBeautifierLayer;

public class LiveConfiguredRaceCompositor implements Stage.Callback, ConfiguredCompositor {
    private static final String TAG = "LiveConfiguredRaceCompositor";

    private final Context context;

    private final Handler handler;

    private final LiveConfiguredRaceComposition composition;

    static {
        Dog.watch(31, "com.taobao.android:taopai_sdk");
    }

    public LiveConfiguredRaceCompositor(Context context) {
        this.context = context;
        // A Handler made with no arguments binds to the calling thread's Looper. The constructor
        // must therefore run on a thread that has one, and all composition posts run there.
        handler = new Handler();
        composition = new LiveConfiguredRaceComposition(handler);
        //默认美颜美型关闭
        composition.getLayer(SkinBeautifierLayer.class).setEnabled(false);
        composition.getLayer(FaceShaperLayer.class).setEnabled(false);
    }



    @Override
    public void onReady(Stage stage) {

    }

    @Override
    public void onRendered(Stage stage) {

    }


    @Override
    @NonNull
    public ConfiguredComposition getComposition() {
        return composition;
    }

    @Override
    public void initialize(int i, int i1) {
        composition.initialize(context, i, i1);
    }

    @Override
    public void renderTo(int texture, int i1) {
        if (
                composition.getMediaChainEngine() != null
        ) {
            // The output size is the composition's camera-frame size (720×1280 until setSize), not
            // the size arguments of this call. Nothing happens if the engine failed to initialize.
            composition.getMediaChainEngine().updateOutTexture(texture, composition.getWidth(), composition.getHeight());
        }
    }

    @Override
    public void release() {
        composition.release();
    }
}
