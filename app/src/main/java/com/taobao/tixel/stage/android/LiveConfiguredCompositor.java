/*
 * Renders a LiveConfiguredComposition through a native Stage. initialize creates the stage and its
 * message queue once, then resizes the stage and installs the composition's scene. renderTo must
 * follow initialize and draws at the size the composition holds. release detaches the scene before
 * the composition frees its elements, then frees the stage and queue so initialize can run again.
 */
package com.taobao.tixel.stage.android;

import android.content.Context;
import android.content.res.AssetManager;
import android.opengl.GLES20;
import android.os.Handler;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.jni.MessageQueue;
import com.taobao.taopai.stage.Stage;
import com.taobao.tixel.api.stage.compat.ConfiguredCompositor;
import com.taobao.tixel.api.stage.compat.FaceShaperLayer;
import com.taobao.tixel.api.stage.compat.SkinBeautifierLayer;
import com.taobao.tixel.logging.Log;

public class LiveConfiguredCompositor implements Stage.Callback, ConfiguredCompositor {
    private static final String TAG = "LiveConfiguredCompositor";

    private final LiveConfiguredComposition composition;

    private MessageQueue messageQueue;
    private Stage stage;

    private final Context context;
    private final Handler handler;

    static {
        Dog.watch(31, "com.taobao.android:taopai_sdk");
    }

    public LiveConfiguredCompositor(Context context) {
        this.context = context;
        // The no-argument Handler binds to the constructing thread's Looper, so the constructor
        // must run on a thread that has one.
        handler = new Handler();
        composition = new LiveConfiguredComposition(handler);

        // Starts with both the skin beautifier and the face shaper disabled.
        composition.getLayer(SkinBeautifierLayer.class).setEnabled(false);
        composition.getLayer(FaceShaperLayer.class).setEnabled(false);
    }

    @Override
    public LiveConfiguredComposition getComposition() {
        return composition;
    }

    @Override
    public void initialize(int width, int height) {
        if (null == stage) {
            messageQueue = new MessageQueue();
            stage = new Stage(messageQueue, context.getAssets());
            stage.setRenderer(1);
            stage.setCallback(this);
        }

        AssetManager assets = context.getAssets();
        // The stage is sized here, but renderTo sizes it again from the composition's stored size,
        // which the texture layer may have changed.
        stage.setSize(width, height);
        composition.initialize(assets, width, height);
        stage.setScene(composition.getScene());
        stage.setTime(0);
    }

    @Override
    public void renderTo(int framebuffer, int target) {
        // Requires a prior initialize; before it or after release, stage is null and this call
        // throws NullPointerException.
        stage.setSize(composition.getWidth(), composition.getHeight());
        stage.setTime(0);
        switch (target) {
            // For a texture target, the given framebuffer id goes straight to the stage.
            case GLES20.GL_TEXTURE_2D: {
                stage.render(framebuffer);
            }
            break;

            case GLES20.GL_FRAMEBUFFER: {
                // For the framebuffer target, only the default framebuffer 0 is rendered; any
                // other id is logged and skipped.
                if (framebuffer == 0) {
                    stage.render(0);
                } else {
                    Log.fe(TAG, "non-default framebuffer not supported");
                }
            }
            break;

            default:
                Log.fe(TAG, "unsupported output target: %d", target);
                break;
        }
    }

    @Override
    public void release() {
        if (null != stage) {
            // Detaching first stops the stage from holding a scene whose elements the composition
            // is about to release.
            stage.setScene(null);
        }

        // Runs even when no stage was created, so composition state is cleared in every case.
        composition.release();

        if (null != stage) {
            stage.release();
            stage = null;
            messageQueue.release();
            messageQueue = null;
        }
    }

    @Override
    public void onReady(Stage stage) {
    }

    @Override
    public void onRendered(Stage stage) {
    }
}
