/*
 * Adapts an embedded video element to IEmbedView by forwarding host calls to a single
 * VideoBaseView that a subclass builds and tears down. getView creates that view on its first call
 * through createView, reuses it afterwards and applies the latest params each time.
 * onReceivedMessage maps action names to VideoBaseView methods, onReceivedRender forwards render
 * data, and onDestroy hands the view to destroyView. getView must run first: until then, message
 * and render calls log an error and, when a callback is given, reply with error code -1.
 */
package com.alibaba.ariver.jsapi.multimedia.video;

import android.graphics.Bitmap;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.embedview.IEmbedCallback;
import com.alibaba.ariver.engine.api.embedview.IEmbedView;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public abstract class VideoBaseEmbedView implements IEmbedView {
    private static final String TAG = "VideoBaseEmbedView";

    /**
     * onReceivedMessage matches actionType against these names in a case-sensitive switch, so the
     * host must send them spelled exactly this way.
     */
    public static final String ACTION_PLAY = "play";
    public static final String ACTION_PAUSE = "pause";
    public static final String ACTION_STOP = "stop";
    public static final String ACTION_MUTE = "mute";
    public static final String ACTION_SEEK = "seek";
    public static final String ACTION_PLAY_RATE = "playbackRate";
    public static final String ACTION_SEND_DANMU = "sendDanmu";
    public static final String ACTION_REQ_FULLSCREEN = "requestFullScreen";
    public static final String ACTION_EXIT_FULLSCREEN = "exitFullScreen";
    public static final String ACTION_RESUME = "resume";

    /**
     * The one view shared by every entry point; it is null until getView succeeds and stays null
     * if createView returns null.
     */
    protected VideoBaseView baseView;

    @Override
    public String getType() {
        return "video";
    }

    @Override
    public void onCreate(Map<String, String> params) {
        RVLogger.d(TAG, "onCreate, params=" + params);
    }

    @Override
    public View getView(int width,
                        int height,
                        String viewId,
                        String type,
                        Map<String, String> params) {
        RVLogger.d(TAG, "getView, width=" + width + ", height=" + height + ", viewId=" + viewId +
                ", type=" + type + ", params=" + params);
        // retView stays null when no view can be made, so the host gets null back instead of a
        // view.
        View retView = null;
        // The view is created only once; later calls reuse the same instance and only refresh its
        // config.
        if (baseView == null) {
            baseView = createView(params);
        }
        if (baseView == null) {
            RVLogger.e(TAG, "Error: BaseView not initialized");
        } else {
            // Config is reapplied on every getView call, so the params of the latest call replace
            // earlier ones.
            baseView.setConfig(params);
            retView = baseView;
        }
        return retView;
    }

    /**
     * Must return the VideoBaseView to embed; returning null leaves baseView null, and every later
     * call then logs an error.
     */
    public abstract VideoBaseView createView(Map<String, String> params);

    /**
     * Called from onDestroy with the view that createView built, so the subclass can release it.
     */
    public abstract void destroyView(VideoBaseView view);

    @Override
    public void sendEvent(String eventName, JSONObject data, @Nullable IEmbedCallback callback) {
        RVLogger.d(TAG, "sendEvent, eventName=" + eventName + ", data=" + data);
    }

    @Override
    public void onReceivedMessage(String actionType, JSONObject data, BridgeCallback callback) {
        RVLogger.d(TAG, "onReceivedMessage, actionType=" + actionType + ", data=" + data);
        // The checks run in order: missing view first, then empty or null actionType. Each replies
        // with code -1 when a callback exists; with a null callback the error is only logged.
        if (baseView == null) {
            RVLogger.e(TAG, "Error: BaseView not initialized");
            if (callback != null) {
                callback.sendBridgeResponse(new BridgeResponse.Error(-1, "baseview not initialized"));
            }
        } else if (TextUtils.isEmpty(actionType)) {
            RVLogger.e(TAG, "Error: actionType invalid");
            if (callback != null) {
                callback.sendBridgeResponse(new BridgeResponse.Error(-1, "action invalid"));
            }
        } else {
            // Known actions go to their matching VideoBaseView method, for example "pause" calls
            // pausePlay without data while "seek" passes data to seekTo. ACTION_RESUME has no
            // case, so "resume", like any other name, reaches sendMessage with its actionType
            // unchanged.
            switch (actionType) {
                case ACTION_PLAY:
                    baseView.startPlay(data, callback);
                    break;
                case ACTION_PAUSE:
                    baseView.pausePlay(callback);
                    break;
                case ACTION_MUTE:
                    baseView.setMute(data, callback);
                    break;
                case ACTION_SEEK:
                    baseView.seekTo(data, callback);
                    break;
                case ACTION_STOP:
                    baseView.stopPlay(callback);
                    break;
                case ACTION_SEND_DANMU:
                    baseView.sendDanmu(data, callback);
                    break;
                case ACTION_PLAY_RATE:
                    baseView.setPlayRate(data, callback);
                    break;
                case ACTION_REQ_FULLSCREEN:
                    baseView.enterFullScreen(data, callback);
                    break;
                case ACTION_EXIT_FULLSCREEN:
                    baseView.exitFullScreen(callback);
                    break;
                default:
                    baseView.sendMessage(actionType, data, callback);
                    break;
            }
        }
    }

    /**
     * Returns null, so no snapshot bitmap is offered for this view.
     */
    @Override
    public Bitmap getSnapshot() {
        return null;
    }

    @Override
    public void onReceivedRender(JSONObject data, BridgeCallback callback) {
        RVLogger.d(TAG, "onReceivedRender, data=" + data);
        // Same guard as onReceivedMessage: without a view, the render call gets error -1 when a
        // callback exists.
        if (baseView == null) {
            RVLogger.e(TAG, "Error: BaseView not initialized");
            if (callback != null) {
                callback.sendBridgeResponse(new BridgeResponse.Error(-1, "baseview not initialized"));
            }
        } else {
            baseView.renderView(data, callback);
        }
    }

    /**
     * This hook and the lifecycle hooks after it, except onDestroy, only log and report a missing
     * view; none of them forward anything to baseView.
     */
    @Override
    public void onWebViewResume() {
        RVLogger.d(TAG, "onWebViewResume");
        if (baseView == null) {
            RVLogger.e(TAG, "Error: BaseView not initialized");
        }
    }

    @Override
    public void onWebViewPause() {
        RVLogger.d(TAG, "onWebViewPause");
        if (baseView == null) {
            RVLogger.e(TAG, "Error: BaseView not initialized");
        }
    }

    @Override
    public void onAttachedToWebView() {
        RVLogger.d(TAG, "onAttachedToWebView");
        if (baseView == null) {
            RVLogger.e(TAG, "Error: BaseView not initialized");
        }
    }

    @Override
    public void onDetachedToWebView() {
        RVLogger.d(TAG, "onDetachedToWebView");
        if (baseView == null) {
            RVLogger.e(TAG, "Error: BaseView not initialized");
        }
    }

    @Override
    public void onDestroy() {
        RVLogger.d(TAG, "onDestroy");
        // destroyView runs only when a view was created; otherwise only an error is logged.
        if (baseView == null) {
            RVLogger.e(TAG, "Error: BaseView not initialized");
        } else {
            destroyView(baseView);
        }
    }

    @Override
    public void onParamChanged(String[] names, String[] values) {
        RVLogger.d(TAG, "onParamChanged, names=" + names + ", values=" + values);
        if (baseView == null) {
            RVLogger.e(TAG, "Error: BaseView not initialized");
        }
    }

    @Override
    public void onRequestPermissionResult(int resultCode, String[] permissions, int[] grantResult) {
        RVLogger.d(TAG, "onRequestPermissionResult, resultCode=" + resultCode + ", permissions="
                + permissions + ", grantResult=" + grantResult);
        if (baseView == null) {
            RVLogger.e(TAG, "Error: BaseView not initialized");
        }
    }

    @Override
    public void onEmbedViewVisibilityChanged(int visibility) {
        RVLogger.d(TAG, "onEmbedViewVisibilityChanged, reason=" + visibility);
        if (baseView == null) {
            RVLogger.e(TAG, "Error: BaseView not initialized");
        }
    }
}
