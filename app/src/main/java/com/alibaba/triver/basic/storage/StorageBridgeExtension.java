/*
 * Backs a mini app's local storage API with Android SharedPreferences, one file per storage id,
 * named rv_local_storage_ plus that id. Each action first resolves the id through getStorageId,
 * then opens the file and answers through the bridge callback. The id is the app id, or the app id
 * plus a plugin suffix when plugin storage isolation is on and a plugin made the call. Values are
 * stored as strings, so set, get, remove, clear and info all work on the same string map.
 */
package com.alibaba.triver.basic.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.remotedebug.utils.RemoteDebugMessageUtils;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.wireless.belrevia.Dog;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * storage api
 *
 */
public class StorageBridgeExtension implements BridgeExtension {

    /**
     * Error message sent with code 2 when set is called with an empty key.
     */
    private static final String KEY_NULL = "Key不能为空";
    /**
     * Message paired with code 11 for a missing storage file, an empty key or unusable data.
     */
    private static final String NOT_FOUND = "未找到该数据";

    /**
     * Storage total limit: 5M
     */
    private static final long AR_LOCAL_STORAGE_LIMIT = 1024 * 1024 * 5;

    static {
        Dog.watch(464, "com.taobao.android:triver_api_basic");
        Dog.watch(7, "com.alibaba.ariver:ariver-kernel-api");
    }

    @ActionFilter
    @ThreadType(ExecutorType.IO)
    public void setTinyLocalStorage(@BindingNode(Page.class) Page page, @BindingParam(name = "key") String key, @BindingParam(name = "data") Object data, @BindingCallback BridgeCallback sendCallback, @BindingParam("__appxDomain") String appxDomain) {
        Context context = page.getApp().getAppContext().getContext().getApplicationContext();
        SharedPreferences arLocalStorage = getSharedPreferenceForApp(context, getStorageId(appxDomain, page.getApp()));
        if (arLocalStorage == null) {
            sendCallback.sendBridgeResponse(new BridgeResponse.Error(11, NOT_FOUND));
            return;
        }
        if (TextUtils.isEmpty(key)) {
            sendCallback.sendBridgeResponse(new BridgeResponse.Error(2, KEY_NULL));
            return;
        }
        String dataStr = null;
        // Only a String or a JSONObject is accepted. Numbers, arrays or null leave dataStr null
        // and fall through to error 11 below, as does an empty string.
        if (data instanceof String){
            dataStr = (String)data;
        }
        else if (data instanceof JSONObject){
            dataStr = ((JSONObject)data).toJSONString();
        }

        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(dataStr)) {
            sendCallback.sendBridgeResponse(new BridgeResponse.Error(11, NOT_FOUND));
            return;
        }
        // commit writes synchronously on this IO thread, so the getAll snapshot below already
        // holds the new value.
        arLocalStorage.edit().putString(key, dataStr).commit();
        // In mini app debug mode, the full key-value map is pushed to the remote debugger after
        // each write.
        if (CommonUtils.isMiniAppDebug(page.getApp())) {
            RemoteDebugMessageUtils.sendStorage(page, (Map) arLocalStorage.getAll());
        }
        sendCallback.sendBridgeResponse(BridgeResponse.SUCCESS);
    }

    @ActionFilter
    @ThreadType(ExecutorType.IO)
    public void getTinyLocalStorage(@BindingNode(Page.class) Page page, @BindingParam(name = "key") String key, @BindingCallback BridgeCallback sendCallback, @BindingParam("__appxDomain") String appxDomain) {
        JSONObject dataObject = new JSONObject();
        Context context = page.getApp().getAppContext().getContext().getApplicationContext();
        SharedPreferences arLocalStorage = getSharedPreferenceForApp(context, getStorageId(appxDomain, page.getApp()));
        if (arLocalStorage == null) {
            sendCallback.sendBridgeResponse(new BridgeResponse.Error(11, NOT_FOUND));
            return;
        }
        // An absent key answers {data: ""} rather than an error. Because set rejects empty data,
        // an empty string here means the key is missing.
        if (!TextUtils.isEmpty(key)) {
            if (arLocalStorage.contains(key)) {
                dataObject.put("data", arLocalStorage.getString(key, ""));
                sendCallback.sendJSONResponse(dataObject);
            } else {
                dataObject.put("data", "");
                sendCallback.sendJSONResponse(dataObject);
            }
        } else {
            sendCallback.sendBridgeResponse(new BridgeResponse.Error(11, NOT_FOUND));
        }
    }

    @ActionFilter
    @ThreadType(ExecutorType.IO)
    public void removeTinyLocalStorage(@BindingNode(App.class) App app, @BindingParam(name = "key") String key, @BindingCallback BridgeCallback sendCallback, @BindingParam("__appxDomain") String appxDomain) {
        Context context = app.getAppContext().getContext().getApplicationContext();
        SharedPreferences arLocalStorage = getSharedPreferenceForApp(context, getStorageId(appxDomain, app));
        if (arLocalStorage == null) {
            sendCallback.sendBridgeResponse(new BridgeResponse.Error(11, NOT_FOUND));
            return;
        }
        if (!TextUtils.isEmpty(key)) {
            // Removing a key that does not exist still commits and reports success.
            arLocalStorage.edit().remove(key).commit();
            sendCallback.sendBridgeResponse(BridgeResponse.SUCCESS);
        } else {
            sendCallback.sendBridgeResponse(new BridgeResponse.Error(11, NOT_FOUND));
        }
    }

    @ActionFilter
    @ThreadType(ExecutorType.IO)
    public void clearTinyLocalStorage(@BindingNode(App.class) App app, @BindingCallback BridgeCallback sendCallback, @BindingParam("__appxDomain") String appxDomain) {
        Context context = app.getAppContext().getContext().getApplicationContext();
        SharedPreferences arLocalStorage = getSharedPreferenceForApp(context, getStorageId(appxDomain, app));
        if (arLocalStorage != null) {
            // Only the file for this storage id is cleared. With isolation on, a plugin's data and
            // the host app's data are cleared separately.
            arLocalStorage.edit().clear().commit();
            sendCallback.sendBridgeResponse(BridgeResponse.SUCCESS);
        } else {
            sendCallback.sendBridgeResponse(new BridgeResponse.Error(11, NOT_FOUND));
        }
    }

    @ActionFilter
    @ThreadType(ExecutorType.IO)
    public void getTinyLocalStorageInfo(@BindingNode(App.class) App app, @BindingCallback BridgeCallback sendCallback, @BindingParam("__appxDomain") String appxDomain) {
        Context context = app.getAppContext().getContext().getApplicationContext();
        JSONObject obj = getSharedPreferenceInfo(context, getStorageId(appxDomain, app));
        if (obj != null ) {
            sendCallback.sendJSONResponse(obj);
        } else {
            sendCallback.sendBridgeResponse(new BridgeResponse.Error(1, "get sharedPreferences info error."));
        }
    }

    @Override
    public void onInitialized() {

    }

    /**
     * Returns null only when the context is null. Otherwise Android creates the file on first use,
     * so a new storage id gives an empty map rather than null.
     */
    @Nullable
    private static SharedPreferences getSharedPreferenceForApp(Context context, String storageId) {
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences("rv_local_storage_"+storageId, Context.MODE_PRIVATE);
    }
    @Override
    public void onFinalized() {

    }

    /**
     * Sums the UTF-8 byte lengths of every key and value. For key "a" and value "héllo" that is 1
     * + 6 = 7 bytes, reported as currentSize 7/1024 ≈ 0.0068 KB; an empty store gives 0 with an
     * empty key list.
     */
    @Nullable
    private static JSONObject getSharedPreferenceInfo(Context context, String storageId) {
        JSONObject obj = null;
        SharedPreferences arLocalStorage = getSharedPreferenceForApp(context, storageId);
        if (arLocalStorage != null) {
            obj = new JSONObject();
            double count = 0;
            Map<String,?> keys = arLocalStorage.getAll();
            for(Map.Entry<String,?> entry : keys.entrySet()){
                int keySize = 0;
                try {
                    // The cast holds because this class stores values only with putString.
                    keySize = keySize + ((String)entry.getValue()).getBytes("utf-8").length;
                    keySize = keySize + entry.getKey().getBytes("utf-8").length;
                } catch (UnsupportedEncodingException e) {
                    // Every Java platform must support UTF-8, so this catch is not expected to
                    // run.
                    RVLogger.w(Log.getStackTraceString(e));
                }
                count = count + keySize;
            }
            obj.put("keys", keys.keySet());
            obj.put("currentSize", count/1024);
            // limitSize is 5 * 1024 * 1024 / 1024 = 5120, in the same kilobyte unit as
            // currentSize.
            obj.put("limitSize", AR_LOCAL_STORAGE_LIMIT/1024);
        }
        return obj;
    }

    /**
     * Example: app id 3000 called from plugin domain pluginA with isolation on gives
     * 3000_plugin_pluginA, stored in file rv_local_storage_3000_plugin_pluginA. With isolation
     * off, or when the app itself makes the call, the id is just 3000.
     */
    private String getStorageId(String appxDomain, App app){
        if(!TROrangeController.enablePluginAppStorageIsolation()){
            return app.getAppId();
        }
        if(TRiverUtils.isPluginInvokeThisApi(appxDomain)){
            return app.getAppId() + "_plugin_" + appxDomain;
        }else {
            return app.getAppId();
        }
    }

    @Override
    public Permission permit() {
        return null;
    }
}
