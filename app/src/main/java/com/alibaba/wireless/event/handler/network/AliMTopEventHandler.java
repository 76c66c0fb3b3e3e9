/*
 * Exposes an mtop request action to the plugin system: it takes an API name, version and JSON
 * parameters, sends the request and reports the outcome to the caller's callback. The action is
 * declared with runOnUiThread false, so syncConnect blocks the calling thread until the network
 * result arrives. A failed API result is reported straight away on that same thread. A successful
 * result carries both the built request and the JSON response and is handed to the main handler
 * before the callback runs.
 */
package com.alibaba.wireless.event.handler.network;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mibezo.plugin.IPlugin;
import com.alibaba.mibezo.plugin.PluginScope;
import com.alibaba.mibezo.plugin.anno.Action;
import com.alibaba.mibezo.plugin.anno.CallbackParam;
import com.alibaba.mibezo.plugin.anno.Param;
import com.alibaba.mibezo.plugin.domain.IPluginCallback;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.Handler_;

import plugin.request.PluginParams;
import plugin.util.PluginMtopHelper;
import service.ServiceLocator;

import java.util.Map;

public class AliMTopEventHandler implements IPlugin {
    public static final String NAME = "mtop";

    @Override
    public PluginScope getPluginScope() {
        return PluginScope.PLUGIN_SCOPE_GLOBAL;
    }

    @Action(action = "request", runOnUiThread = false)
    public void sendRequest(@Param(value = "apiName") String apiName,
                            @Param(value = "apiVersion") String apiVersion,
                            @Param(value = "params") JSONObject params,
                            @CallbackParam final IPluginCallback callback) {
        final MtopApi request = MtopApiManager.getInstance().getApi(apiName);
        // The version from the caller replaces whatever VERSION the looked-up API object already
        // held.
        request.VERSION = apiVersion;

        // With null params the request goes out with only what getApi already set on it.
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                request.put(entry.getKey(), entry.getValue());
            }
        }

        NetService netService = ServiceLocator.get(NetService.class);
        // Passing JSONObject.class as the result type is what makes the cast of netResult.data on
        // the success path valid.
        NetResult netResult = netService.syncConnect(new NetRequest(request, JSONObject.class));

        if (!netResult.isApiSuccess()) {
            // Only the error description reaches the caller here, and the request object is not
            // returned.
            PluginMtopHelper.notifyFailed(netResult.errDescription, callback);
            return;
        }

        final PluginParams eventResult = new PluginParams();
        final JSONObject response = (JSONObject) (netResult.data);
        // Returning the request next to the response lets the caller see the exact name, version
        // and parameters that were sent.
        eventResult.putParam("request", request);
        eventResult.putParam("response", response);

        // the request runs off the UI thread; the callback is delivered back on it
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                PluginMtopHelper.notifySuccess(callback, eventResult);
            }
        });
    }

    @Override
    public String getPluginName() {
        // This literal equals NAME, so a change to one has to be made to the other as well.
        return "mtop";
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }
}
