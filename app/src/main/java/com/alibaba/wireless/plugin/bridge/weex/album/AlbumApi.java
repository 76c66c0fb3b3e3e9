/*
 * Bridges album actions (picking, uploading and saving photos) from the plugin API to a WindVane
 * "AliAlbum" call run on a freshly built web view. Each call replaces the event listener, web view
 * and plugin entry manager, so only the latest request receives progress events and activity
 * results. Results come back three ways: the WindVane succeed/fail callback, JSFIRE progress
 * events relayed as notify, and activity results forwarded through a local broadcast receiver.
 * onDestroy removes the listener, detaches and unregisters the receiver and destroys the web view.
 */
package com.alibaba.wireless.plugin.bridge.weex.album;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.taobao.windvane.jsbridge.IJsApiFailedCallBack;
import android.taobao.windvane.jsbridge.IJsApiSucceedCallBack;
import android.taobao.windvane.jsbridge.WVCallMethodContext;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.jsbridge.WVPluginEntryManager;
import android.taobao.windvane.jsbridge.api.WVAPI;
import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;
import android.taobao.windvane.service.WVEventService;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.plugin.bridge.ApiPlugin;
import com.alibaba.wireless.plugin.bridge.BridgeResult;
import com.alibaba.wireless.plugin.bridge.CallbackContext;
import com.alibaba.wireless.plugin.bridge.RapPluginAnno;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.zenlarex.core.AliWvContext;
import com.alibaba.wireless.zenlarex.web.AliWebView;

/**
 * 手机相册本地图片选择 API
 */
public class AlbumApi extends ApiPlugin {

    private static final String TAG = "AlbumApi";

    private WVPluginEntryManager mEntryManager;

    private AliWebView mIWVWebView;

    //图片上传回调接口
    private WXWVEventListener mEventListener;

    /**
     * Created with the instance and registered in the constructor; it does nothing until call()
     * hands it an entry manager.
     */
    private ActivityResultReceive mActivityResultReceive = new ActivityResultReceive();

    /**
     * Static, so getAliContext returns the context of the latest web view without an instance; it
     * is set in call() and cleared in onDestroy.
     */
    private static AliWvContext mAliWvContext;

    /**
     * Listens on the application-wide LocalBroadcastManager for "actionActivityResult"; onDestroy
     * unregisters it.
     */
    public AlbumApi() {
        LocalBroadcastManager.getInstance(AppUtil.getApplication()).registerReceiver(mActivityResultReceive, new IntentFilter("actionActivityResult"));
    }

    public static AliWvContext getAliContext() {
        return mAliWvContext;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mAliWvContext = null;
        if (null != mActivityResultReceive) {
            mActivityResultReceive.destroy();
        }
        if (mEventListener != null) {
            WVEventService.getInstance().removeEventListener(mEventListener);
        }
        // Tears down the last web view and entry manager built by call().
        destoryWebview();
        LocalBroadcastManager.getInstance(AppUtil.getApplication()).unregisterReceiver(mActivityResultReceive);

    }

    /**
     * Fields that are still null are skipped, so call() can run this before any web view exists.
     */
    private void destoryWebview() {
        if (this.mIWVWebView != null) {
            this.mIWVWebView.coreDestroy();
        }
        if (this.mEntryManager != null) {
            this.mEntryManager.onDestroy();
        }
    }

    @RapPluginAnno
    public void photoPicker(String params, CallbackContext callbackContext) {
        call("photoPicker", params, callbackContext);
    }


    /**
     * Answers success with an empty object at once; upload progress arrives later as notify
     * through the event listener, and the WindVane callback may also succeed or fail the same
     * context.
     */
    @RapPluginAnno
    public void uploadPhoto(String param, CallbackContext callbackContext) {
        call("uploadPhoto", param, callbackContext);
        BridgeResult bridgeResult = new BridgeResult();
        bridgeResult.setData(JSON.parse("{}"));
        callbackContext.success(bridgeResult);
    }

    @RapPluginAnno
    public void savePhotos(String param, CallbackContext callbackContext) {
        // Answers with the same immediate empty success as uploadPhoto; save progress comes
        // through "AlbumSavePhotosProcess" events.
        call("savePhotos", param, callbackContext);
        BridgeResult bridgeResult = new BridgeResult();
        bridgeResult.setData(JSON.parse("{}"));
        callbackContext.success(bridgeResult);
    }

    public void call(String action, String param, CallbackContext callbackContext) {
        WVAPI.setup();
        // Only one listener exists at a time: the previous request's listener is removed, so its
        // context gets no further progress events.
        if (mEventListener != null) {
            WVEventService.getInstance().removeEventListener(mEventListener);
        }
        mEventListener = new WXWVEventListener(callbackContext, param);
        WVEventService.getInstance().addEventListener(mEventListener);
        // With no context or an empty param, the listener is still registered but no web view or
        // bridge call is made, so call() itself answers nothing.
        if (mContext != null && !TextUtils.isEmpty(param)) {
            destoryWebview();
            this.mIWVWebView = new AliWebView(mContext);
            // The web context is initialised only when the context is an Activity.
            if (mContext instanceof Activity) {
                this.mIWVWebView.initWebContext();
            }
            this.mEntryManager = new WVPluginEntryManager(mContext, this.mIWVWebView);
            if (null != this.mIWVWebView) {
                mAliWvContext = mIWVWebView.getAliWebContext();
            }

            if (this.mEntryManager != null) {
                // Points the broadcast receiver at the new manager so activity results reach the
                // plugins of this web view.
                mActivityResultReceive.setWVPluginEntryManager(mEntryManager);
            }
            WVCallMethodContext callMethodContext = new WVCallMethodContext();
            callMethodContext.webview = this.mIWVWebView;
            callMethodContext.objectName = "AliAlbum";
            callMethodContext.methodName = action;
            callMethodContext.params = param;

            // Both the failure and the success handler wrap this request's context.
            WVJsBridge.getInstance().exCallMethod(this.mEntryManager, callMethodContext, new AliWXZenlaRexCallBack(callbackContext), new AliWXZenlaRexCallBack(callbackContext));
        }
    }

    /**
     * Relays album progress events for one request to its callback context; params holds the
     * original request JSON, which is used to reorder upload results.
     */
    public static class WXWVEventListener implements WVEventListener {
        CallbackContext callbackContext;

        String params;

        public WXWVEventListener(CallbackContext callbackContext, String params) {
            this.callbackContext = callbackContext;
            this.params = params;
        }

        /**
         * Reorders the response's photoLists to follow the request's photos order, matching each
         * path to an entry's localPath. For example, photos [b, a] with photoLists [{localPath a},
         * {localPath b}] gives [{b}, {a}]. The input is returned unchanged if the ids differ or
         * are missing, if either list key is absent, if photos is empty, if the lengths differ
         * after matching, or if anything throws.
         */
        private String sort(String data) {
            try {
                JSONObject jo = JSON.parseObject(params);
                JSONObject responseData = JSON.parseObject(data);
                //如果不是同一个上传事件
                if (!(responseData.containsKey("id") && jo.containsKey("id") && responseData.getString("id").equals(jo.getString("id")))) {
                    return data;
                }

                if (!jo.containsKey("photos") || !responseData.containsKey("photoLists")) {
                    return data;
                }

                JSONArray photosList = jo.getJSONArray("photos");
                JSONArray photoLists = responseData.getJSONArray("photoLists");

                if (photosList != null && photosList.size() > 0) {
                    //sort
                    JSONArray sort = new JSONArray();

                    for (int x = 0; x < photosList.size(); x++) {
                        String path = photosList.getString(x);
                        for (int y = 0; y < photoLists.size(); y++) {
                            JSONObject photoData = photoLists.getJSONObject(y);
                            if (!TextUtils.isEmpty(path) && path.equals(photoData.getString("localPath"))) {
                                sort.add(photoData);
                                break;
                            }
                        }
                    }

                    // The reordered list is used only when its length equals the response list's
                    // length; otherwise the original order is kept.
                    if (sort.size() == photoLists.size()) {
                        responseData.remove("photoLists");
                        responseData.put("photoLists", sort);
                        data = responseData.toJSONString();
                    }

                }
            } catch (Exception e) {
            }
            return data;
        }

        @Override
        public WVEventResult onEvent(int eventId, WVEventContext wvEventContext, Object... objects) {
            // Only event 3013 is handled; for it, objects[1] is read as the event name and
            // objects[2] as the payload, both turned into strings with + "".
            if (eventId == 3013) {    //JSFIRE_EVENT
                BridgeResult bridgeResult = new BridgeResult();
                try {
                    Log.d(TAG, "into--[onEvent] JSFIRE_EVENT");
                    if (objects != null && callbackContext != null && objects.length > 2) {
                        if ("AlbumUploadProcess".equals(objects[1] + "")) {
                            if (objects[2] != null) {
                                // Upload payloads go through sort before notify, while save
                                // payloads below are sent as received.
                                bridgeResult.setData(sort(objects[2] + ""));
                                callbackContext.notify(bridgeResult);
                            } else {
                                bridgeResult.setErrorCode("RAP_INVALID_PARAM");
                                bridgeResult.setErrorMsg("data is null");
                                // A null payload fails the context instead of notifying it.
                                callbackContext.fail(bridgeResult);
                            }

                        } else if ("AlbumSavePhotosProcess".equals(objects[1] + "")) {
                            if (objects[2] != null) {
                                bridgeResult.setData(objects[2]);
                                callbackContext.notify(bridgeResult);
                            } else {
                                bridgeResult.setErrorCode("RAP_INVALID_PARAM");
                                bridgeResult.setErrorMsg("data is null");
                                callbackContext.fail(bridgeResult);
                            }

                        }
                    }
                } catch (Exception e) {

                }
            }
            return null;
        }
    }

    /**
     * Forwards locally broadcast activity results to the current WindVane entry manager;
     * requestCode and resultCode default to -1 when the extras are missing. Broadcasts that arrive
     * with no manager set, before call() or after destroy(), are ignored.
     */
    public static class ActivityResultReceive extends BroadcastReceiver {
        private WVPluginEntryManager mWVPluginEntryManager;

        ActivityResultReceive() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (this.mWVPluginEntryManager != null) {
                int requestCode = intent.getIntExtra("requestCode", -1);
                int resultCode = intent.getIntExtra("resultCode", -1);
                this.mWVPluginEntryManager.onActivityResult(requestCode, resultCode, intent);
            }
        }


        public void setWVPluginEntryManager(WVPluginEntryManager pluginEntryManager) {
            this.mWVPluginEntryManager = pluginEntryManager;
        }

        public void destroy() {
            this.mWVPluginEntryManager = null;
        }
    }

    /**
     * Converts the WindVane bridge's string result into a BridgeResult on the request's callback
     * context.
     */
    public static class AliWXZenlaRexCallBack implements IJsApiFailedCallBack, IJsApiSucceedCallBack {

        final CallbackContext callbackContext;

        public AliWXZenlaRexCallBack(CallbackContext callbackContext) {
            this.callbackContext = callbackContext;
        }

        @Override
        public void fail(String s) {
            BridgeResult bridgeResult = new BridgeResult();
            // Every failure is reported as RAP_INVALID_PARAM, with the raw message prefixed by
            // "error : ".
            bridgeResult.setErrorMsg("error : " + s);
            bridgeResult.setErrorCode("RAP_INVALID_PARAM");
            callbackContext.fail(bridgeResult);
        }

        @Override
        public void succeed(String s) {
            BridgeResult bridgeResult = new BridgeResult();
            try {
                JSONObject responseData = JSON.parseObject(s);
                // Success needs a JSON object with a "data" key, whose value is passed on as a
                // JSONObject.
                if (responseData.containsKey("data")) {
                    bridgeResult.setData(responseData.getJSONObject("data"));
                    callbackContext.success(bridgeResult);
                    return;
                }
            } catch (Throwable e) {

            }
            // Reached when s is not JSON, parses to nothing, or lacks "data"; each case is
            // reported as a failure.
            bridgeResult.setErrorMsg("result is error");
            bridgeResult.setErrorCode("RAP_INVALID_PARAM");
            callbackContext.fail(bridgeResult);

        }
    }
}
