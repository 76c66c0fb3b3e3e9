/*
 * Abstract Android View that a CameraBaseEmbedView creates and drives. Its constructors only
 * forward to View's, and the abstract methods are the operations the embed view forwards to it:
 * configuring, rendering, taking photos, recording, checking for a headset and handling other
 * messages, each replying through a BridgeCallback.
 */
package com.alibaba.ariver.jsapi.multimedia.camera;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

import java.util.Map;

public abstract class CameraBaseView extends View {
    static {
        Dog.watch(228, "com.alibaba.ariver:ariver-jsapi");
    }

    public CameraBaseView(Context context) {
        super(context);
    }

    public CameraBaseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraBaseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * View's four-argument constructor exists only from Android API level 21, so this overload can
     * only be used there.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CameraBaseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * The JSON parameters here are fastjson objects, not the org.json objects used by the audio
     * extensions.
     */
    public abstract void renderCameraView(JSONObject orders, BridgeCallback callback);

    public abstract void sendMessage(String actionType, JSONObject params, BridgeCallback callback);

    /**
     * Receives the full params map on every getView call, so implementations must tolerate
     * repeated calls.
     */
    public abstract void setConfig(Map<String, String> config);

    public abstract void takePhoto(JSONObject data, BridgeCallback callback);

    public abstract void startRecord(JSONObject data, BridgeCallback callback);

    public abstract void stopRecord(BridgeCallback callback);

    public abstract void checkHasHeadSet(BridgeCallback callback);

    public abstract void cancelRecord(BridgeCallback callback);
}
