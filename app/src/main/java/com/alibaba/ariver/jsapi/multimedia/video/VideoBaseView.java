/*
 * Defines the abstract Android View that VideoBaseEmbedView drives. Subclasses implement playback,
 * fullscreen, danmu and query operations, each taking a BridgeCallback that carries the result
 * back to the caller, and some taking a JSONObject of arguments. setConfig receives the params map
 * each time VideoBaseEmbedView.getView runs.
 */
package com.alibaba.ariver.jsapi.multimedia.video;

import android.content.Context;
import android.os.Build;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public abstract class VideoBaseView extends View {
    /**
     * The four constructors pass their arguments straight to the matching View constructors.
     */
    public VideoBaseView(Context context) {
        super(context);
    }

    public VideoBaseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoBaseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This form calls the four-argument View constructor, which needs API level 21, hence the
     * RequiresApi mark.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public VideoBaseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Runs on every getView call, so it must cope with being applied more than once to the same
     * view.
     */
    public abstract void setConfig(Map<String, String> params);
    public abstract void startPlay(JSONObject data, BridgeCallback callback);
    public abstract void sendMessage(String message, JSONObject data, BridgeCallback callback);
    public abstract void renderView(JSONObject data, BridgeCallback callback);

    public abstract void pausePlay(BridgeCallback callback);
    public abstract void setMute(JSONObject data, BridgeCallback callback);
    public abstract void setPlayRate(JSONObject data, BridgeCallback callback);
    public abstract void seekTo(JSONObject data, BridgeCallback callback);

    public abstract void stopPlay(BridgeCallback callback);

    public abstract void destroyPlay(BridgeCallback callback);
    public abstract void resumePlay(BridgeCallback callback);
    public abstract void enterFullScreen(JSONObject data, BridgeCallback callback);
    public abstract void exitFullScreen(BridgeCallback callback);
    public abstract void sendDanmu(JSONObject data, BridgeCallback callback);

    /**
     * These query methods return nothing directly; any answer must go back through the callback.
     */
    public abstract void isPlaying(BridgeCallback callback);
    public abstract void isFullScreen(BridgeCallback callback);
}
