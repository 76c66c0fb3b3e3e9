/*
 * Embeds a camera view in the web container and forwards container events to a CameraBaseView
 * built by a subclass. The view is created lazily on the first getView call and reused afterwards,
 * and each later getView only pushes new config into it. Messages and render requests are sent on
 * to that view, with an error response when it does not exist yet. Most lifecycle callbacks only
 * log and check for the view, while onDestroy hands the view to the subclass's destroyView.
 */
package com.alibaba.ariver.jsapi.multimedia.camera;

import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.embedview.IEmbedCallback;
import com.alibaba.ariver.engine.api.embedview.IEmbedView;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

import java.util.Map;

public abstract class CameraBaseEmbedView implements IEmbedView {
    /**
     * Tag used for every RVLogger call in this class.
     */
    private static final String TAG = "CameraBaseEmbedView";

    /**
     * Action names compared with equalsIgnoreCase in onReceivedMessage, so "TAKEPHOTO" or
     * "takephoto" also selects takePhoto.
     */
    public static final String ACTION_TAKE_PHOTO = "takePhoto";
    public static final String ACTION_START_RECORD = "startRecord";
    public static final String ACTION_STOP_RECORD = "stopRecord";
    /**
     * Private, unlike the other three action names, but it is matched the same case-insensitive
     * way.
     */
    private static final String ACTION_CHECK_HEAD_SET = "hasHeadSet";

    /**
     * Null until getView succeeds; every forwarding method checks it first and returns early while
     * it is null.
     */
    protected CameraBaseView baseView;

    static {
        Dog.watch(228, "com.alibaba.ariver:ariver-jsapi");
        Dog.watch(22, "com.alibaba.ariver:ariver-engine-api");
    }

    @Override
    public void onCreate(Map<String, String> params) {
        RVLogger.d(TAG, "onCreate, params=" + params);
    }

    /**
     * Only the params map is used to build and configure the view; width, height, userData and
     * type are logged but otherwise ignored.
     */
    @Override
    public View getView(int width, int height, String userData, String type, Map<String, String> params) {
        RVLogger.d(TAG, "getView, width=" + width + ", height=" + height + ", viewId=" + userData
                + ", type=" + type + ", params=" + params);
        // The view is created on the first call only; later calls reuse it, so params given to
        // createView at that first call cannot be changed by a later createView.
        if (baseView == null) {
            baseView = createView(params);
        }
        // createView may return null; the container then gets a null view, and the next getView
        // call tries to create it again.
        if (baseView == null) {
            RVLogger.e(TAG, "Error: BaseView not initialized");
            return null;
        }

        // Runs on every getView call, including the first, so the view always gets the latest
        // params map.
        baseView.setConfig(params);
        return baseView;
    }

    @Override
    public void sendEvent(String eventName, JSONObject params, @Nullable IEmbedCallback callback) {
        RVLogger.d(TAG, "sendEvent, eventName=" + eventName + ", data=" + params);
    }

    @Override
    public void onReceivedMessage(String actionType, JSONObject params, BridgeCallback callback) {
        RVLogger.d(TAG, "onReceivedMessage, actionType=" + actionType + ", data=" + params);
        // Without a view, the caller gets error code -1, and only if it passed a callback; a null
        // callback gets no answer at all.
        if (baseView == null) {
            RVLogger.e(TAG, "Error: BaseView not initialized");
            if (callback != null) {
                callback.sendBridgeResponse(new BridgeResponse.Error(-1, "baseview not initialized"));
            }
            return;
        }

        // Four known actions go to dedicated methods; stopRecord and hasHeadSet drop params and
        // pass only the callback.
        if (ACTION_TAKE_PHOTO.equalsIgnoreCase(actionType)) {
            baseView.takePhoto(params, callback);
        } else if (ACTION_START_RECORD.equalsIgnoreCase(actionType)) {
            baseView.startRecord(params, callback);
        } else if (ACTION_STOP_RECORD.equalsIgnoreCase(actionType)) {
            baseView.stopRecord(callback);
        } else if (ACTION_CHECK_HEAD_SET.equalsIgnoreCase(actionType)) {
            baseView.checkHasHeadSet(callback);
        } else {
            // Any other action type, including null, falls through to the view's generic handler
            // with its params and callback unchanged.
            baseView.sendMessage(actionType, params, callback);
        }

    }

    @Override
    public void onReceivedRender(JSONObject params, BridgeCallback callback) {
        RVLogger.d(TAG, "onReceivedRender, data=" + params);
        // Same early-error path as onReceivedMessage: error code -1, sent only when a callback
        // exists.
        if (baseView == null) {
            RVLogger.e(TAG, "Error: BaseView");
            if (callback != null) {
                callback.sendBridgeResponse(new BridgeResponse.Error(-1, "baseview not initialized"));
            }
            return;
        }
        // Render data goes to the view without inspection; the view decides how to apply it and
        // whether to answer the callback.
        baseView.renderCameraView(params, callback);
    }

    @Override
    public void onWebViewResume() {
        RVLogger.d(TAG, "onWebViewResume");
        if (baseView == null) {
            RVLogger.e(TAG, "Error: BaseView not initialized");
            return;
        }
    }

    @Override
    public void onWebViewPause() {
        RVLogger.d(TAG, "onWebViewPause");
        if (baseView == null) {
            RVLogger.e(TAG, "Error: BaseView not initialized");
            return;
        }
    }

    /**
     * Always returns null, so the container gets no snapshot bitmap from this view.
     */
    @Override
    public Bitmap getSnapshot() {
        return null;
    }

    @Override
    public void onAttachedToWebView() {
        RVLogger.d(TAG, "onAttachedToWebView");
        if (baseView == null) {
            RVLogger.e(TAG, "Error: BaseView not initialized");
            return;
        }
    }

    @Override
    public void onDetachedToWebView() {
        RVLogger.d(TAG, "onDetachedToWebView");
        if (baseView == null) {
            RVLogger.e(TAG, "Error: BaseView not initialized");
            return;
        }
    }

    @Override
    public void onDestroy() {
        RVLogger.d(TAG, "onDestroy");
        if (baseView == null) {
            RVLogger.e(TAG, "Error: BaseView not initialized");
            return;
        }
        // Teardown is delegated to the subclass; baseView keeps its reference afterwards.
        destroyView(baseView);
    }

    @Override
    public void onParamChanged(String[] names, String[] values) {
        RVLogger.d(TAG, "onParamChanged, names=" + names + ", values=" + values);
        if (baseView == null) {
            RVLogger.e(TAG, "Error: BaseView not initialized");
            return;
        }

    }

    @Override
    public void onRequestPermissionResult(int resultCode, String[] permissions, int[] grantResult) {
        RVLogger.d(TAG, "onRequestPermissionResult, resultCode=" + resultCode + ", permissions=" + permissions + ", grantResult=" + grantResult);
        if (baseView == null) {
            RVLogger.e(TAG, "Error: BaseView not initialized");
            return;
        }

    }

    @Override
    public void onEmbedViewVisibilityChanged(int visibility) {
        RVLogger.d(TAG, "onEmbedViewVisibilityChanged, reason=" + visibility);
        if (baseView == null) {
            RVLogger.e(TAG, "Error: BaseView not initialized");
            return;
        }
    }

    @Override
    public String getType() {
        // Fixed type string reported to the container for every instance.
        return "camera";
    }

    /**
     * Called lazily from getView at most until it first returns a non-null view.
     */
    public abstract CameraBaseView createView(Map<String, String> params);

    /**
     * Receives the same view createView produced, from onDestroy.
     */
    public abstract void destroyView(CameraBaseView cameraBaseView);
}
