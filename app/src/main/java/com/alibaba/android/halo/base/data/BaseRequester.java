/*
 * Base class for network requesters that wrap one Request and a Context. Subclasses implement the
 * actual transport in sendRequest. sendReq wraps that call so the engine's network hooks see each
 * stage: reqStart before sending, then reqFailed or reqSuccess. Only after those hooks run is the
 * caller's callback invoked.
 */
package com.alibaba.android.halo.base.data;

import android.content.Context;

import com.alibaba.android.halo.base.HaloEngine;
import com.alibaba.android.halo.base.hook.INetworkRequestHook;
import com.alibaba.android.halo.base.remote.HaloNetworkResponse;
import com.alibaba.android.halo.base.remote.RequestCallback;

import java.util.HashMap;

public abstract class BaseRequester {

    protected Context context;

    protected Request request;

    public BaseRequester(Context context, Request request) {
        this.context = context;
        this.request = request;
    }

    public Request getRequest() {
        return request;
    }

    public String apiName(){
        return request.getApiName();
    }

    /**
     * The module name is passed unchanged to every hook. The hook list is fetched again from the
     * engine at start and again at completion, so a hook added in between takes part only in the
     * completion stage.
     */
    public void sendReq(final String module, HashMap<String, String> args, final HaloEngine haloBaseSDK, final RequestCallback callback) {
        for(INetworkRequestHook hook : haloBaseSDK.getNetworkRequestHooks()){
            hook.reqStart(module, this.request);
        }
        // The subclass receives this wrapping callback, not the caller's. If a subclass never
        // calls it, neither the completion hooks nor the caller are notified.
        this.sendRequest(args, new RequestCallback() {
            @Override
            public void onError(HaloNetworkResponse response) {
                for(INetworkRequestHook hook : haloBaseSDK.getNetworkRequestHooks()){
                    hook.reqFailed(module, request, response);
                }
                callback.onError(response);
            }

            @Override
            public void onSuccess(HaloNetworkResponse response) {
                for(INetworkRequestHook hook : haloBaseSDK.getNetworkRequestHooks()){
                    hook.reqSuccess(module, request, response);
                }
                callback.onSuccess(response);
            }
        });
    }

    public abstract void sendRequest(HashMap<String, String> args, RequestCallback callback);

}
