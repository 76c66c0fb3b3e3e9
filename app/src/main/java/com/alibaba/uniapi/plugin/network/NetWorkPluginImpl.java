/*
 * Turns a bridge call's HTTP options into a NetworkApi request and reports its result back through
 * the plugin callback. The request action passes its arguments straight to requestNetWrok together
 * with an anonymous ApiCallback, and that callback later resolves the caller's IPluginCallback.
 * One NetworkApi instance is created with the plugin and shared by every request made through it.
 */
package com.alibaba.uniapi.plugin.network;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.tboot.plugin.PluginScope;
import com.alibaba.tboot.plugin.anno.Action;
import com.alibaba.tboot.plugin.anno.CallbackParam;
import com.alibaba.tboot.plugin.anno.ContextParam;
import com.alibaba.tboot.plugin.anno.Param;
import com.alibaba.tboot.plugin.domain.IPluginCallback;
import com.alibaba.tboot.plugin.util.PluginCallBackUtil;
import com.alibaba.uniapi.ApiCallback;
import com.alibaba.uniapi.ApiResponse;

import bridge.BridgeResponse;
import com.alibaba.uniapi.network.NetworkApi;

import java.util.Map;

/**
 * Exposes plain HTTP requests as the "network" plugin. Only request forwards any work.
 */
public class NetWorkPluginImpl implements INetworkPlugin {

    /**
     * Assigned once at construction and never replaced, so concurrent request calls on one plugin
     * instance all go through the same NetworkApi.
     */
    private NetworkApi sNetworkApi = new NetworkApi();

    /**
     * The action runs off the UI thread.
     */
    @Action(action = "request", runOnUiThread = false)
    @Override
    public void request(@ContextParam Context context, @Param("url") String url, @Param("method") String method, @Param("retryCount") int retryCount, @Param("timeOut") int timeOut, @Param("useCache") boolean useCache, @Param("useSpdy") boolean useSpdy, @Param("type") String type, @Param(value = "body", required = false) byte[] body, @Param(value = "headers", required = false) Map<String, String> headers, @CallbackParam final IPluginCallback callback) {
        // All arguments go to the API unchanged; context is not passed on.
        sNetworkApi.requestNetWrok(url, method, retryCount, timeOut, useCache, useSpdy, type, body, headers, new ApiCallback() {
            // The caller's callback is captured from the enclosing call, which is why request
            // declares it final.
            @Override
            public void sendBridgeResponse(BridgeResponse response) {
                // Error responses become a failure carrying only their message. Anything else
                // passes its payload to success.
                if (response instanceof ApiResponse.Error) {
                    // Any other detail an error response may hold is not forwarded.
                    PluginCallBackUtil.callFailed(callback, ((ApiResponse.Error) response).getErrorMessage());
                } else {
                    PluginCallBackUtil.callSuccess(callback, response.get());
                }
            }
        });
    }

    /**
     * Like request, this action is declared to run off the UI thread.
     */
    @Action(action = "downloadFile", runOnUiThread = false)
    @Override
    public void downloadFile(@ContextParam Context context, @Param("url") String url,@CallbackParam IPluginCallback callback) {

    }

    /**
     * Unlike the other two actions, this one keeps the default Action settings.
     */
    @Action
    @Override
    public void uploadFile(@ContextParam Context context, @Param("url") String url, @Param("filePath")String filePath, @Param("fileName")String fileName, @Param("fileType")String fileType,@Param("header")JSONObject header,@Param("formData")JSONObject formData,@CallbackParam IPluginCallback callback) {

    }

    @Override
    public String getPluginName() {
        // The name is a fixed literal, distinct from the "mtop" and "storage" names of the sibling
        // plugins.
        return "network";
    }

    @Override
    public PluginScope getPluginScope() {
        // Returning null leaves the scope unset, whereas the storage plugin returns
        // PLUGIN_SCOPE_GLOBAL.
        return null;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }
}
